/*
 * Lists passbook entries in a RecyclerView, one row per array element, showing the voucher date,
 * amount and running balance. The constructor keeps the array and makes the caller's "No Data
 * Found" label visible only when the array is empty at construction. Rows are inflated from the
 * passbook layout and bound by index. Row clicks go to an optional OnItemClickListener with the
 * row position.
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
import com.velrilio.fincap.models.Passbook;

public class AdapterPassbook extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = AdapterPassbook.class.getSimpleName();
    private Passbook.Result[] listPassbook;
    int size;
    private TextView tvEmptyTextView;
    private Context mContext;
    private View.OnClickListener mListener;
    AdapterPassbook.OnItemClickListener mItemClickListener;

    /**
     * A Java array's length cannot change, so the label visibility decided here stays consistent
     * with getItemCount for the adapter's lifetime.
     */
    public AdapterPassbook(Context context, Passbook.Result[] listPassbook, TextView tvEmptyTextView) {
        this.mContext = context;
        this.listPassbook = listPassbook;
        this.tvEmptyTextView = tvEmptyTextView;
        tvEmptyTextView.setText("No Data Found");
        if (this.listPassbook.length == 0) {
            this.tvEmptyTextView.setVisibility(View.VISIBLE);
        } else {
            this.tvEmptyTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_passbook, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {

        if (mholder instanceof ViewHolder) {

            ViewHolder holder = (ViewHolder) mholder;
            // Each row reads the element at the index RecyclerView passes, and getItemCount keeps
            // that index within 0 to length-1.
            holder.tvDate.setText(listPassbook[position].getVoucherDate());
            holder.tvAmount.setText(listPassbook[position].getAmount());
            holder.tvBalance.setText(listPassbook[position].getBalance());

        }

    }

    @Override
    public int getItemCount() {
        return listPassbook.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvDate, tvBalance, tvAmount;
        RelativeLayout rlView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvAmount = itemView.findViewById(R.id.tv_amount);
            tvBalance = itemView.findViewById(R.id.tv_balance);
            // Registering the holder on the whole row view means a tap anywhere on the row reaches
            // onClick below.
            itemView.setOnClickListener(this);

        }

        /**
         * Forwards the row view and the holder's position, and does nothing until
         * setOnItemClickListener has supplied a listener.
         */
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(itemView, getPosition());
            }
        }
    }

    /**
     * Replaces any earlier listener; a null argument stops forwarding, because onClick checks for
     * null first.
     */
    public void setOnItemClickListener(AdapterPassbook.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

}
