/*
 * Lists score entries in a RecyclerView, one row per IntegralDetailEntity, showing the
 * description, the time and a signed amount. onCreateViewHolder stores the parent's Context in the
 * context field, and onBindViewHolder reads that field for the text colors. Binding therefore
 * relies on a holder having been created first, which always holds because RecyclerView binds only
 * holders it has created.
 */
package com.evnetix.gywo.adapter.personal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.entity.personal.IntegralListEntity;

import java.util.ArrayList;

public class ScoreAdapter extends RecyclerView.Adapter<ScoreAdapter.HolderView> {

    private Context context;
    private ArrayList<IntegralListEntity.IntegralDetailEntity> listData;

    public ScoreAdapter(ArrayList<IntegralListEntity.IntegralDetailEntity> listData) {
        this.listData = listData;
    }

    @Override
    public HolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new HolderView(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_score, parent, false));
    }


    @Override
    public void onBindViewHolder(final HolderView holder, int position) {

        holder.nameText.setText(listData.get(position).getDescription());
        holder.timeText.setText(listData.get(position).getCreateTime());
        // Type 0 shows the integral with "+" in login_txt_color and type 1 shows it with "-" in
        // red, so an integral of 20 with type 1 gives "-20". Any other type leaves scoreText as
        // the recycled row had it.
        switch (listData.get(position).getType()) {
            case 0:
                holder.scoreText.setTextColor(context.getResources().getColor(R.color.login_txt_color));
                holder.scoreText.setText("+" + listData.get(position).getIntegral());
                break;
            case 1:
                holder.scoreText.setTextColor(context.getResources().getColor(R.color.red));
                holder.scoreText.setText("-" + listData.get(position).getIntegral());
                break;
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return listData == null ? 0 : listData.size();
    }

    class HolderView extends RecyclerView.ViewHolder {

        @Bind(R.id.adapter_score_number)
        TextView scoreText;
        @Bind(R.id.adapter_score_type)
        TextView nameText;
        @Bind(R.id.adapter_score_time)
        TextView timeText;

        public HolderView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
