// Stand-in for the XPopup fork's CenterListPopupView (not served), written from this app's
// callers: a titled list in the middle of the screen on the app's _xpopup_center_impl_list and
// _xpopup_adapter_text layouts. The checked row is shown in the accent colour; picking a row calls
// the listener, marks the row and, with autoDismiss, closes the list. Rows take the D-pad focus.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cytania.ldcard.R;
import com.cytania.ldcard.databinding.XpopupAdapterTextBinding;
import com.cytania.ldcard.databinding.XpopupCenterImplListBinding;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class CenterListPopupView extends CenterPopupView {
    private XpopupCenterImplListBinding binding;
    private CharSequence title;
    private String[] data;
    private int[] iconIds;
    private int checkedPosition = -1;
    /**
     * Text sizes in sp; 0 keeps the layout's size.
     */
    private int titleSize;
    private int textSize;
    private OnSelectListener selectListener;

    public CenterListPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout._xpopup_center_impl_list;
    }

    public CenterListPopupView setStringData(CharSequence title, String[] data, int[] iconIds) {
        this.title = title;
        this.data = data;
        this.iconIds = iconIds;
        return this;
    }

    public CenterListPopupView setTextSize(int titleSize, int textSize) {
        this.titleSize = titleSize;
        this.textSize = textSize;
        return this;
    }

    public CenterListPopupView setCheckedPosition(int position) {
        this.checkedPosition = position;
        return this;
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    public CenterListPopupView setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    public String[] getData() {
        return data;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        binding = XpopupCenterImplListBinding.bind(contentView);
        if (TextUtils.isEmpty(title)) {
            binding.tvTitle.setVisibility(GONE);
        } else {
            binding.tvTitle.setText(title);
            if (titleSize > 0) {
                binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
            }
        }
        binding.recyclerView.setAdapter(new Adapter());
        if (checkedPosition >= 0) {
            binding.recyclerView.scrollToPosition(checkedPosition);
        }
        applyTheme();
    }

    /**
     * The row at position, once the list has laid it out (null before).
     */
    public View getRowView(int position) {
        RecyclerView.ViewHolder holder = binding == null ? null : binding.recyclerView.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private void select(int position) {
        if (checkedPosition != -1) {
            checkedPosition = position;
            binding.recyclerView.getAdapter().notifyDataSetChanged();
        }
        if (popupInfo.autoDismiss) {
            dismiss();
        }
        if (selectListener != null) {
            selectListener.onSelect(position, data[position]);
        }
    }

    private class Holder extends RecyclerView.ViewHolder {
        final XpopupAdapterTextBinding row;

        Holder(XpopupAdapterTextBinding row) {
            super(row.getRoot());
            this.row = row;
        }
    }

    private class Adapter extends RecyclerView.Adapter<Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(XpopupAdapterTextBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.row.tvText.setText(data[position]);
            if (textSize > 0) {
                holder.row.tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
            if (iconIds != null && position < iconIds.length && iconIds[position] != 0) {
                holder.row.ivImage.setVisibility(VISIBLE);
                holder.row.ivImage.setImageResource(iconIds[position]);
            } else {
                holder.row.ivImage.setVisibility(GONE);
            }
            holder.row.tvText.setTextColor(ContextCompat.getColor(getContext(),
                    position == checkedPosition ? R.color.colorAccent : R.color._xpopup_white_color));
            holder.itemView.setSelected(position == checkedPosition);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int at = holder.getBindingAdapterPosition();
                    if (at != RecyclerView.NO_POSITION) {
                        select(at);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.length;
        }
    }
}
