package com.cytania.ldcard.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytania.ldcard.App;
import com.cytania.ldcard.R;

/**
 * Video container that inflates the player layout into itself from every constructor.
 */
public class VlcPlayerVideoView extends FrameLayout {

    public VlcPlayerVideoView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public VlcPlayerVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VlcPlayerVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public VlcPlayerVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context){
        try{
            // 设备类型 1 使用 TV 布局
            View.inflate(context, App.DecviceType == 1 ? R.layout.tv_vlc_player: R.layout.vlc_player, this);

        }catch (InflateException e){
            // A failed inflate is only logged, leaving the view empty.
            e.printStackTrace();
        }
    }
}
