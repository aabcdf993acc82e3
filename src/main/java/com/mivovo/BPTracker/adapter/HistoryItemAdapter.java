/*
 * Supplies one row view per HistoryItem to a list widget, reusing recycled rows through a holder
 * kept in the view's tag so child views are looked up only once per inflated row. Each row shows a
 * status drawable chosen from the code Utility.BPRangeMatch returns for the systolic and diastolic
 * pair, plus the formatted time, the pair itself, the pulse and the systolic minus diastolic gap.
 * The list reference passed in is kept as given, so the count and the rows follow whatever the
 * caller's list holds when the widget next asks.
 */
package com.mivovo.BPTracker.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivovo.BPTracker.R;
import com.mivovo.BPTracker.model.HistoryItem;
import com.mivovo.BPTracker.utils.DateUtil;
import com.mivovo.BPTracker.utils.Utility;

import java.util.Date;
import java.util.List;

public class HistoryItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<HistoryItem> mDataList;
    /**
     * Color ints resolved once in the constructor from the context's color resources.
     */
    private int colorCrisis, colorHighBloodPressure2, colorHighBloodPressure1, colorElevated, colorNormal;

    private View.OnClickListener mButtonActionListener;

    public HistoryItemAdapter(Context context, List<HistoryItem> dataList, View.OnClickListener buttonClickListener) {
        super();

        this.mContext = context;
        this.mDataList = dataList;
        this.mButtonActionListener = buttonClickListener;

        this.colorCrisis = ContextCompat.getColor(context, R.color.colorMaroon);
        this.colorHighBloodPressure2 = ContextCompat.getColor(context, R.color.colorDarkRed);
        this.colorHighBloodPressure1 = ContextCompat.getColor(context, R.color.colorOrange);
        this.colorElevated = ContextCompat.getColor(context, R.color.colorYellow);
        this.colorNormal = ContextCompat.getColor(context, R.color.colorGreen);
    }

    @Override
    public int getCount() {
        // A null list reads as an empty one, so the widget draws no rows.
        if (this.mDataList == null)
            return 0;

        return this.mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids change when items are inserted or removed
        // ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        ProductItemViewHolder itemViewHolder;
        // A null itemView means no recycled row is available, so a new row is inflated and its
        // child views are cached in a holder stored as the tag; a recycled row brings its holder
        // back through getTag.
        if (itemView == null) {
            itemView = LayoutInflater.from(this.mContext).inflate(R.layout.item_history, null);
            itemViewHolder = new ProductItemViewHolder();
            itemViewHolder.ivStatus = itemView.findViewById(R.id.ivStatus);
            itemViewHolder.tvTime = itemView.findViewById(R.id.tvTime);
            itemViewHolder.tvValue1 = itemView.findViewById(R.id.tvValue1);
            itemViewHolder.tvValue2 = itemView.findViewById(R.id.tvValue2);
            itemViewHolder.tvValue3 = itemView.findViewById(R.id.tvValue3);

            itemView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ProductItemViewHolder) itemView.getTag();
        }

        HistoryItem itemData = (HistoryItem) this.getItem(position);

        // Higher codes pick darker drawables: 4 maroon, 3 dark red, 2 orange and 1 yellow, while 0
        // or any other value falls through to green.
        int range = Utility.BPRangeMatch(itemData.getSystolic(), itemData.getDiastolic());
        if (range == 4) {
            itemViewHolder.ivStatus.setImageResource(R.drawable.bg_status_maroon);
        } else if (range == 3) {
            itemViewHolder.ivStatus.setImageResource(R.drawable.bg_status_darkred);
        } else if (range == 2) {
            itemViewHolder.ivStatus.setImageResource(R.drawable.bg_status_orange);
        } else if (range == 1) {
            itemViewHolder.ivStatus.setImageResource(R.drawable.bg_status_yellow);
        } else {
            itemViewHolder.ivStatus.setImageResource(R.drawable.bg_status_green);
        }
        itemViewHolder.tvTime.setText(DateUtil.toStringFormat_17(new Date(itemData.getTimeCreated())));
        // Shows the pair as text, so systolic 120 and diastolic 80 become "120 - 80".
        itemViewHolder.tvValue1.setText(String.format("%d - %d", itemData.getSystolic(), itemData.getDiastolic()));
        itemViewHolder.tvValue2.setText(String.valueOf(itemData.getPulse()));
        // The third column is the gap between the two readings, so 120 and 80 show 40.
        itemViewHolder.tvValue3.setText(String.valueOf(itemData.getSystolic() - itemData.getDiastolic()));

        return itemView;
    }

    /**
     * Holds a row's child views so a recycled row is rebound without repeating the findViewById
     * lookups.
     */
    private class ProductItemViewHolder {
        public TextView tvTime;
        public TextView tvValue1;
        public TextView tvValue2;
        public TextView tvValue3;
        public ImageView ivStatus;
    }
}
