/*
 * Shows account search results in a RecyclerView, one row per element with account number, name,
 * scheme and balance, and reuses the total-DDS row layout. Tapping a row's rl_view container opens
 * CollectionActivity with that row's record attached under the "details" key. The constructor
 * keeps the result array and shows the caller's "No Data Found" label only when the array is
 * empty. Click handling is attached at each bind in onBindViewHolder, so a recycled row always
 * launches with the record it currently displays.
 */
package com.velrilio.fincap.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrilio.fincap.R;
import com.velrilio.fincap.activities.CollectionActivity;
import com.velrilio.fincap.models.SearchAccount;

public class AdapterSearchAccount extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = AdapterSearchAccount.class.getSimpleName();
    private SearchAccount.Result[] listAccounts;
    int size;
    private TextView tvEmptyTextView;
    private Context mContext;
    private View.OnClickListener mListener;
    AdapterSearchAccount.OnItemClickListener mItemClickListener;

    public AdapterSearchAccount(Context context, SearchAccount.Result[] listAccounts, TextView tvEmptyTextView) {
        this.mContext = context;
        this.listAccounts = listAccounts;
        this.tvEmptyTextView = tvEmptyTextView;
        tvEmptyTextView.setText("No Data Found");
        if (this.listAccounts.length == 0) {
            this.tvEmptyTextView.setVisibility(View.VISIBLE);
        } else {
            this.tvEmptyTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The inflated layout must contain the tv_account_number, tv_name, tv_scheme_name,
        // tv_balance and rl_view ids that ViewHolder looks up.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_total_dds, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, final int position) {

        if (mholder instanceof ViewHolder) {

            ViewHolder holder = (ViewHolder) mholder;
            holder.tvAccountNumber.setText(listAccounts[position].getMemberAccountNo());
            holder.tvName.setText(listAccounts[position].getAName());
            holder.tvSchemeName.setText(listAccounts[position].getSCHEME());
            holder.tvBalance.setText(listAccounts[position].getBalance());

            // Holders are recycled, so a new listener is set at every bind; it captures the final
            // position and replaces the listener left from the row's previous use.
            holder.rlView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The receiving activity must read the record back from the same "details"
                    // extra key.
                    Intent intent = new Intent(mContext, CollectionActivity.class);
                    intent.putExtra("details", listAccounts[position]);
                    mContext.startActivity(intent);
                }
            });

            // Stores the bound index on the container view, so code that holds only that view can
            // recover which element it shows.
            holder.rlView.setTag(position);

        }

    }

    @Override
    public int getItemCount() {
        return listAccounts.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvName, tvAccountNumber, tvBalance, tvSchemeName;
        RelativeLayout rlView;

        /**
         * Looks up the row's views once per inflation so that each bind only sets text and
         * listeners.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvAccountNumber = itemView.findViewById(R.id.tv_account_number);
            tvName = itemView.findViewById(R.id.tv_name);
            tvSchemeName = itemView.findViewById(R.id.tv_scheme_name);
            tvBalance = itemView.findViewById(R.id.tv_balance);
            rlView = itemView.findViewById(R.id.rl_view);

        }

        /**
         * Forwards the row view and position to the listener set through setOnItemClickListener,
         * and does nothing when none is set.
         */
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(itemView, getPosition());
            }
        }
    }

    public void setOnItemClickListener(AdapterSearchAccount.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

}
