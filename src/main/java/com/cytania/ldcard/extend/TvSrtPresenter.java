package com.cytania.ldcard.extend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.cytania.ldcard.R;
import com.cytania.ldcard.record.SubtitleVo;

/**
 * Leanback presenter that shows SubtitleVo names as focusable TV list rows.
 */
public class TvSrtPresenter extends Presenter {
 public TvSrtPresenter(){

 }

 @Override
 public ViewHolder onCreateViewHolder(ViewGroup parent) {
  View menuview = LayoutInflater.from(parent.getContext()).inflate(R.layout.tv_srt_item,
          parent, false);
  return new ViewHolder(menuview);
 }

 @Override
 public void onBindViewHolder(Presenter.ViewHolder viewholder, Object item) {

  // Items must be SubtitleVo; the tag lets the selection handler read back the chosen subtitle.
  SubtitleVo subtitle = (SubtitleVo) item;
  TextView textview = viewholder.view.findViewById(R.id.itemName);
  viewholder.view.setTag(subtitle);
  viewholder.view.setFocusable(true);
  viewholder.view.setBackgroundResource(R.drawable.tv_centlistpop_focus);
  textview.setText(subtitle.getName());
 }

 @Override
 public void onUnbindViewHolder(Presenter.ViewHolder viewholder) {


 }
}
