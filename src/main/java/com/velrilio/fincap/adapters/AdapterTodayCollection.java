/*
 * Lists the day's collection entries in a RecyclerView, each row showing account number, name and
 * collected amount. The constructor keeps the array and shows the caller's "No Data Found" label
 * only if the array is empty when the adapter is built. Rows come from the today-collection layout
 * and are filled by index. A tap anywhere on a row goes, with its position, to an optional
 * OnItemClickListener.
 */
package com.velrilio.fincap.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrilio.fincap.R;
import com.velrilio.fincap.models.TodayCollection;

public class AdapterTodayCollection extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = AdapterTodayCollection.class.getSimpleName();
    private TodayCollection.Result[] listTodayCollection;
    int size;
    private TextView tvEmptyTextView;
    private Context mContext;
    private View.OnClickListener mListener;
    AdapterTodayCollection.OnItemClickListener mItemClickListener;

    /**
     * The label's text is set whether or not the array is empty, so only its visibility depends on
     * the length. A length of 0 shows it, and any other length hides it.
     */
    public AdapterTodayCollection(Context context, TodayCollection.Result[] listTodayCollection, TextView tvEmptyTextView) {
        this.mContext = context;
        this.listTodayCollection = listTodayCollection;
        this.tvEmptyTextView = tvEmptyTextView;
        tvEmptyTextView.setText("No Data Found");
        if (this.listTodayCollection.length == 0) {
            this.tvEmptyTextView.setVisibility(View.VISIBLE);
        } else {
            this.tvEmptyTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_today_collection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {

        if (mholder instanceof ViewHolder) {

            ViewHolder holder = (ViewHolder) mholder;
            // The element is indexed by the position RecyclerView passes, which stays below
            // getItemCount, that is, the array length.
            holder.tvAccountNumber.setText(listTodayCollection[position].getMemberAccountNo());
            holder.tvName.setText(listTodayCollection[position].getAName());
            // The collected amount goes into the view looked up as tv_balance.
            holder.tvBalance.setText(listTodayCollection[position].getAmount());


        }

    }

    @Override
    public int getItemCount() {
        return listTodayCollection.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvName, tvAccountNumber, tvBalance, tvSchemeName;
        RelativeLayout rlView;

        /**
         * Looks up the text views and the rl_view container once per inflated row, so binding does
         * not search the view hierarchy again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvAccountNumber = itemView.findViewById(R.id.tv_account_number);
            tvName = itemView.findViewById(R.id.tv_name);
            tvSchemeName = itemView.findViewById(R.id.tv_scheme_name);
            tvBalance = itemView.findViewById(R.id.tv_balance);
            rlView = itemView.findViewById(R.id.rl_view);
            // Registering the holder itself on the whole row view makes a tap anywhere on the row
            // reach onClick below.
            itemView.setOnClickListener(this);

        }

        /**
         * Passes the row view and the holder's position to the registered listener, and does
         * nothing when no listener is registered.
         */
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(itemView, getPosition());
            }
        }
    }

    /**
     * Replaces any previous listener; null disables forwarding because onClick checks for it.
     */
    public void setOnItemClickListener(AdapterTodayCollection.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

}
