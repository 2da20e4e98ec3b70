package com.cytania.ldcard.extend;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cytania.ldcard.App;
import com.cytania.ldcard.R;
import com.cytania.vlc.VlcPlayer;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Popup that adjusts subtitle (type 1) or audio-track (type 2) delay on the player in steps,
 * starting from now_time.
 */
public class SetDelayPopup extends CenterPopupView {
 private TextView textView;
 private int type;//1是字幕,2是音轨
 private VlcPlayer vlcPlayer;
 private long now_time=0;
 public SetDelayPopup(@NonNull Context context, int type, long now_time, VlcPlayer vlcPlayer) {
  super(context);
  this.vlcPlayer=vlcPlayer;
  this.type=type;
  this.now_time=now_time;
  addInnerContent();
 }



 @Override
 protected int getImplLayoutId() {
  return R.layout.set_delay_popup;
 }

 public void setTextViewFontSize(int id,int size){
  TextView tempTextView = findViewById(id);
  if (tempTextView != null) {
   tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
  }
 }
 /**
  * now_time is accumulated and passed straight to the player unscaled; the label divides by 1000,
  * so +50000 reads as "50". There is no lower or upper bound, so negative delays are allowed.
  */
 private void showTime(int millis){
     now_time+=millis;
     textView.setText((type==1?"字幕延迟：":"音轨延迟：")+(now_time/1000)+"毫秒");
     if(type==1){
         // The player is only updated when the value actually differs, so showTime(0) on open does
         // not re-set an unchanged delay.
         if(now_time!=vlcPlayer.getSubtitleDelay()){
             vlcPlayer.setSubtitleDelay(now_time);
         }
     }else if(type==2){
         if(now_time!=vlcPlayer.getAudioDelay()){
             vlcPlayer.setAudioDelay(now_time);
         }
     }

 }
 @Override
 protected void onCreate() {
  super.onCreate();
  textView = findViewById(R.id.tv_content);


  // DecviceType 1 gets larger fonts; every other value gets the smaller sizes.
  setTextViewFontSize(R.id.tv_content,  App.DecviceType==1? 20: 16);
  setTextViewFontSize(R.id.add_1,  App.DecviceType==1? 18: 12);
  setTextViewFontSize(R.id.add_5,  App.DecviceType==1? 18: 12);
  setTextViewFontSize(R.id.add_10,  App.DecviceType==1? 18: 12);
  setTextViewFontSize(R.id.add_100,  App.DecviceType==1? 18: 12);
  setTextViewFontSize(R.id.dec_1,  App.DecviceType==1? 18: 12);
  setTextViewFontSize(R.id.dec_5,  App.DecviceType==1? 18: 12);
  setTextViewFontSize(R.id.dec_10,  App.DecviceType==1? 18: 12);
  setTextViewFontSize(R.id.dec_100,  App.DecviceType==1? 18: 12);

  setTextViewFontSize(R.id.tv_cancel,  App.DecviceType==1? 18: 14);
  setTextViewFontSize(R.id.tv_reset,  App.DecviceType ==1? 18: 14);

  showTime(0);
  findViewById(R.id.add_1).setOnClickListener(new OnClickListener() {
   @Override
   public void onClick(View v) {
    // Step sizes are in the same unit as now_time: ±50000, ±100000, ±500000 and ±1000000,
    // displayed as 50, 100, 500 and 1000.
    showTime( 50000);
   }
  });

  findViewById(R.id.add_5).setOnClickListener(new OnClickListener() {
   @Override
   public void onClick(View v) {
    showTime(100000);
   }
  });

  findViewById(R.id.add_10).setOnClickListener(new OnClickListener() {
   @Override
   public void onClick(View v) {
    showTime( 500000);
   }
  });

  findViewById(R.id.add_100).setOnClickListener(new OnClickListener() {
   @Override
   public void onClick(View v) {
    showTime( 1000000);
   }
  });

  findViewById(R.id.dec_1).setOnClickListener(new OnClickListener() {
   @Override
   public void onClick(View v) {
    showTime( -50000);
   }
  });
  findViewById(R.id.dec_5).setOnClickListener(new OnClickListener() {
   @Override
   public void onClick(View v) {
    showTime( -100000);
   }
  });
  findViewById(R.id.dec_10).setOnClickListener(new OnClickListener() {
   @Override
   public void onClick(View v) {
    showTime( -500000);
   }
  });
  findViewById(R.id.dec_100).setOnClickListener(new OnClickListener() {
   @Override
   public void onClick(View v) {
    showTime( -1000000);
   }
  });


  findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
   @Override
   public void onClick(View v) {
    dismiss();

   }
  });

  findViewById(R.id.tv_reset).setOnClickListener(new OnClickListener() {
   @Override
   public void onClick(View v) {
    // Reset zeroes the delay first; showTime(0) then pushes 0 to the player if it differs.
    now_time=0;
    showTime( 0);
   }
  });
  applyTheme();
 }

 @Override
 protected void applyDarkTheme() {
  super.applyDarkTheme();

 }

 @Override
 protected void applyLightTheme() {
  super.applyLightTheme();

 }

}
