package com.cytania.ldcard.extend;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cytania.ldcard.App;
import com.cytania.ldcard.R;
import com.cytania.ldcard.main.FileItem;
import com.cytania.ldcard.net.StringUtils;
import com.cytania.ldcard.record.AutoJumpRecord;
import com.cytania.ldcard.tv.TvVlcPlayerActivity;
import com.cytania.vlc.VlcPlayer;
import com.lxj.xpopup.core.CenterPopupView;
import com.orm.util.NamingHelper;

import java.util.List;

/**
 * Popup for setting the auto-skip offset in seconds, from the start (type 1) or before the end
 * (type 2), saved per parent folder and drive.
 */
public class SetTimePopup extends CenterPopupView {
 private TextView textView;
 private TextView titleView;
 private AutoJumpRecord autoJumpRecord;
  private int type;//1是片头,2是片尾
 private VlcPlayer vlcPlayer;
 private FileItem fileItem;
 private int now_time=0;
 int[] iconIds;
 String[] data;
 String title;

 public SetTimePopup(@NonNull Context context, int type, VlcPlayer vlcPlayer, FileItem fileItem, String title) {
  super(context);
  this.title=title;
  this.fileItem=fileItem;
  this.vlcPlayer=vlcPlayer;
  this.type=type;
  addInnerContent();


 }

 @Override
 protected int getImplLayoutId() {
  return R.layout.set_time_popup;
 }


 /**
  * Keeps now_time within 0..duration in seconds. Going below 0 clamps to 0; going past the
  * duration leaves the value unchanged and only shows a message.
  */
 private void showTime(int secs){
     if((now_time+secs)<0){
         vlcPlayer.showText("距离片头片尾的秒数不能小于0");
         now_time=0;
         textView.setText((type==1?"距离片头：":"距离片尾：")+now_time+"秒");
         return;
     }
     // getDuration is in milliseconds, so a 5400000 ms item caps the offset at 5400 s.
     if((now_time+secs)>(vlcPlayer.getDuration()/1000)){
         vlcPlayer.showText("距离片头片尾的秒数超出内容的时长");
         return;
     }
     now_time+=secs;
     textView.setText((type==1?"距离片头：":"距离片尾：")+now_time+"秒");

 }


 @Override
 protected void onCreate() {
  super.onCreate();
  textView = findViewById(R.id.tv_content);
  titleView=findViewById(R.id.tv_title);
  if(StringUtils.isNotEmpty(title)) titleView.setText(title);
  else
   titleView.setVisibility(GONE);

  String tname = NamingHelper.toSQLName(AutoJumpRecord.class);
  // The record is keyed by the real parent file id, so one offset covers every file in that
  // folder; only the first match is used.
  List<AutoJumpRecord> autoJumpRecords = AutoJumpRecord.findWithQuery(AutoJumpRecord.class, "SELECT * FROM " + tname + " WHERE FILEID = ? AND DRIVEID= ? ", fileItem.getReal_parent_file_id(), fileItem.getDrive_id());
  if(!autoJumpRecords.isEmpty()){
   autoJumpRecord=autoJumpRecords.get(0);
   if(type==1)
    now_time=(int)(autoJumpRecord.getStart_time()/1000);
   else
   now_time=(int)(autoJumpRecord.getEnd_time()/1000);
  }else{
   // The new record is not saved until confirm is pressed, so cancelling leaves nothing in the
   // database.
   autoJumpRecord=new AutoJumpRecord();
   autoJumpRecord.setFile_id(fileItem.getReal_parent_file_id());
   autoJumpRecord.setDrive_id(fileItem.getDrive_id());
   autoJumpRecord.setUser_id(App.nowUserRecord.getUser_id());
  }
  showTime(0);
  findViewById(R.id.set_current).setOnClickListener(new OnClickListener() {
   @Override
   public void onClick(View v) {
    if(type==1){
    now_time=(int)(vlcPlayer.getCurrentPosition()/1000);}
    else{
     // For the ending, the offset is the remaining time: a 3600000 ms duration with position
     // 3500000 gives 100 s.
     now_time=(int)((vlcPlayer.getDuration()-vlcPlayer.getCurrentPosition())/1000);
    }
    showTime(0);
   }
  });

  findViewById(R.id.add_1).setOnClickListener(new OnClickListener() {
   @Override
   public void onClick(View v) {
    showTime(1);
   }
  });

  findViewById(R.id.add_5).setOnClickListener(new OnClickListener() {
   @Override
   public void onClick(View v) {
    showTime(5);
   }
  });

  findViewById(R.id.add_10).setOnClickListener(new OnClickListener() {
   @Override
   public void onClick(View v) {
    showTime(10);
   }
  });

  findViewById(R.id.add_30).setOnClickListener(new OnClickListener() {
   @Override
   public void onClick(View v) {
    showTime(30);
   }
  });

  findViewById(R.id.dec_1).setOnClickListener(new OnClickListener() {
   @Override
   public void onClick(View v) {
    showTime(-1);
   }
  });
  findViewById(R.id.dec_5).setOnClickListener(new OnClickListener() {
   @Override
   public void onClick(View v) {
    showTime(-5);
   }
  });
  findViewById(R.id.dec_10).setOnClickListener(new OnClickListener() {
   @Override
   public void onClick(View v) {
    showTime(-10);
   }
  });
  findViewById(R.id.dec_30).setOnClickListener(new OnClickListener() {
   @Override
   public void onClick(View v) {
    showTime(-30);
   }
  });


  findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
   @Override
   public void onClick(View v) {
    dismiss();
   }
  });

  findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
   @Override
   public void onClick(View v) {
    if(now_time>=0){
     if(type==1){
     // Converted back to milliseconds; int seconds × 1000 overflows past about 596 hours.
     autoJumpRecord.setStart_time(now_time*1000);
     }
     else
      autoJumpRecord.setEnd_time(now_time*1000);
     autoJumpRecord.save();
     ((TvVlcPlayerActivity)vlcPlayer.getActivity()).setAutoJumpRecord(autoJumpRecord);
     vlcPlayer.showText("片头/片尾信息已更新！");
    }
    dismiss();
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
