package com.cytania.ldcard.extend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.cytania.ldcard.R;
import com.cytania.ldcard.main.FileItem;

/**
 * Leanback presenter that shows FileItem names in a TV playlist, reusing the subtitle row layout.
 */
public class TvPlaylistItemPresenter extends Presenter {
 public TvPlaylistItemPresenter(){

 }

 @Override
 public ViewHolder onCreateViewHolder(ViewGroup parent) {
  View menuview = LayoutInflater.from(parent.getContext()).inflate(R.layout.tv_srt_item,
          parent, false);
  return new ViewHolder(menuview);
 }

 @Override
 public void onBindViewHolder(Presenter.ViewHolder viewholder, Object item) {

  // The adapter must supply FileItem objects only; anything else throws ClassCastException.
  FileItem playitem = (FileItem) item;
  TextView textview = viewholder.view.findViewById(R.id.itemName);
  // The bound item is stored as the row's tag so click and focus handlers can get it back from the
  // view.
  viewholder.view.setTag(playitem);
  viewholder.view.setFocusable(true);
  viewholder.view.setBackgroundResource(R.drawable.tv_centlistpop_focus);
  textview.setText(playitem.getName());
 }

 @Override
 public void onUnbindViewHolder(Presenter.ViewHolder viewholder) {


 }
}
