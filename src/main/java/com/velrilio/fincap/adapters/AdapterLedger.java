/*
 * Shows an array of ledger records in a RecyclerView, one row per element, with the voucher date,
 * narration and amount, and colors the amount green for credit rows and red for all others. The
 * constructor fixes the backing array and sets a caller-supplied empty-state label once, based on
 * the array's length at that moment. Rows are inflated in onCreateViewHolder and filled by index
 * in onBindViewHolder. Each row click goes to an optional OnItemClickListener together with the
 * row's position.
 */
package com.velrilio.fincap.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrilio.fincap.R;
import com.velrilio.fincap.models.LedgerDetail;

public class AdapterLedger extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = AdapterLedger.class.getSimpleName();
    private LedgerDetail.Result[] listLedgers;
    int size;
    private TextView tvEmptyTextView;
    private Context mContext;
    private View.OnClickListener mListener;
    AdapterLedger.OnItemClickListener mItemClickListener;

    /**
     * The array is kept by reference and never replaced, so its length drives both getItemCount
     * and the empty label's visibility. A null array throws NullPointerException at the length
     * check.
     */
    public AdapterLedger(Context context, LedgerDetail.Result[] listLedgers, TextView tvEmptyTextView) {
        this.mContext = context;
        this.listLedgers = listLedgers;
        this.tvEmptyTextView = tvEmptyTextView;
        tvEmptyTextView.setText("No Data Found");
        if (this.listLedgers.length == 0) {
            this.tvEmptyTextView.setVisibility(View.VISIBLE);
        } else {
            this.tvEmptyTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_ledger, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder mholder, int position) {

        if (mholder instanceof ViewHolder) {

            ViewHolder holder = (ViewHolder) mholder;
            holder.tvVoucherDate.setText(listLedgers[position].getVoucherDate());
            holder.tvNarration.setText(listLedgers[position].getNarration());

            // The comparison ignores case, so "Cr", "CR" and "cr" all give green; any other value,
            // for example "Dr", gives red.
            if (listLedgers[position].getTypeDrCr().equalsIgnoreCase("Cr")) {
                holder.tvAmount.setTextColor(mContext.getResources().getColor(R.color.green));
            } else {
                holder.tvAmount.setTextColor(mContext.getResources().getColor(R.color.red));
            }

            holder.tvAmount.setText(listLedgers[position].getAmount());

        }

    }

    @Override
    public int getItemCount() {
        return listLedgers.length;
    }

    /**
     * Looks up the three text views once per inflated row and registers itself as the whole row's
     * click handler.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvVoucherDate, tvNarration, tvAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            tvVoucherDate = itemView.findViewById(R.id.tv_voucher_date);
            tvAmount = itemView.findViewById(R.id.tv_amount);
            tvNarration = itemView.findViewById(R.id.tv_naration);
            itemView.setOnClickListener(this);

        }

        /**
         * Does nothing while no listener is set; otherwise it reports the row view, not the tapped
         * child, and the holder's position.
         */
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(itemView, getPosition());
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns forwarding off because onClick checks for
     * null.
     */
    public void setOnItemClickListener(AdapterLedger.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

}
