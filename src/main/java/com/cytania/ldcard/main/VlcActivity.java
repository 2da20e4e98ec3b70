package com.cytania.ldcard.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cytania.ldcard.R;
import com.cytania.ldcard.net.Utils;
import com.cytania.vlc.VlcExtendEvent;
import com.cytania.vlc.VlcPlayer;
import com.google.gson.Gson;

/**
 * vlc 打开调用vlc活动
 * */
public class VlcActivity extends AppCompatActivity {
    private VlcPlayer player;
    private FileItem fileItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vlc_player);
        player = new VlcPlayer(this, getWindow().getDecorView());
        player.setVlcExtendEvent(new VlcExtendEvent() {
            @Override
            public void on_progress(String time, long current, long total) {

            }

            @Override
            public boolean play_next() {
                // Reaching the end closes the page instead of moving to another item.
                player.getActivity().finish();
                return false;
            }

            @Override
            public boolean switch_full_screen() {
                return true;
            }

            @Override
            public void tiny_back() {
                player.getActivity().finish();
            }
        });
        player.init();
        Utils.hideBottomUIMenu(this);
        Intent intent = getIntent();
        try{
           // A missing or malformed extra throws here or in playFile, and the page stays open with
           // nothing playing.
           String itemStr =  intent.getStringExtra("item");
            Gson gson = new Gson();
            fileItem = gson.fromJson(itemStr, FileItem.class);
            playFile();
        }catch (Exception e){

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.hideBottomUIMenu(this);
    }

    /**
     * 播放文件
     */
    public void playFile(){

        if("download".equalsIgnoreCase(this.fileItem.getDrive_id())){
            player.playMedia(1, this.fileItem.getFile_id().replace("file://",""), this.fileItem.getName(), true,0l);
            return;
        }

        // Other items are started on a new thread, since building the definition may block.
        Thread thread = new Thread(){
            @Override
            public void run() {
                DefinitionVo definition = new DefinitionVo (fileItem , null);
                player.playMediaWithDefinition(definition, 0l, true);
            }
        };
        thread.start();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.destroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Null check guards onStart before onCreate has set the player.
        if(player != null && !player.isPlaying()){
            player.play();
        }
        Utils.hideBottomUIMenu(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(player.isPlaying()) {
            player.pause();
        }
    }

}
