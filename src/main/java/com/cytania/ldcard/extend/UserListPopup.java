package com.cytania.ldcard.extend;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cytania.ldcard.App;
import com.cytania.ldcard.R;
import com.cytania.ldcard.login.LoginActivity;
import com.cytania.ldcard.main.GlideApp;
import com.cytania.ldcard.net.AliApiUtils;
import com.cytania.ldcard.net.StringUtils;
import com.cytania.ldcard.pad.PadMainActivity;
import com.cytania.ldcard.record.UserRecord;
import com.cytania.ldcard.util.SpUtils;
import com.cytania.ldcard.view.CenterLayoutManager;
import com.lxj.easyadapter.EasyAdapter;
import com.lxj.easyadapter.MultiItemTypeAdapter;
import com.lxj.easyadapter.ViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.util.XPopupUtils;
import com.lxj.xpopup.widget.VerticalRecyclerView;
import com.orm.util.NamingHelper;

import java.util.Iterator;
import java.util.List;

public class UserListPopup extends CenterPopupView {
    private EasyAdapter<UserRecord> commonAdapter;
    VerticalRecyclerView recyclerView;
    private List<UserRecord>  data;
    private final Handler handler = new Handler();
    private Context context;
    private PadMainActivity padMainActivity;
    public UserListPopup(Context context,PadMainActivity padMainActivity) {
        super(context);
        this.context=context;
        this.padMainActivity=padMainActivity;
    }

    /**
     * Clears the current account in memory and in saved preferences, then restarts at login with a
     * new, cleared task. No saved account is left to restore.
     */
    public void logout()
    {
        App.nowUserRecord=null;
        App.now_user_id="";
        SpUtils.putString(App.getContext(),"now_user_id","");
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK );
        context.startActivity(intent);
    }

    /**
     * Unlike logout, the saved now_user_id is kept and only the in-memory account is cleared, so
     * the stored accounts stay in the list.
     */
    public void add_newuser()
    {
        App.nowUserRecord=null;
        App.now_user_id="";
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK );
        context.startActivity(intent);
    }

    /**
     * Does nothing for null. The avatar is loaded only when one is set, and the old image stays
     * otherwise. The label prefers nick name, then user name, then drive id.
     */
    public void setUserInfo(UserRecord userRecord)
    {
        if(userRecord!=null)
        {
            if(StringUtils.isNotEmpty(userRecord.getAvatar())) {
                GlideApp.with(getContext()).load(userRecord.getAvatar()).error(R.drawable.user).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).circleCrop().into((ImageView) findViewById(R.id.user_head));
            }
            if(StringUtils.isNotEmpty(userRecord.getNick_name()))
            {
                ((TextView)findViewById(R.id.user_name)).setText(userRecord.getNick_name());
            }else if(StringUtils.isNotEmpty(userRecord.getUser_name()))
            {
                ((TextView)findViewById(R.id.user_name)).setText(userRecord.getUser_name());
            }else
            {
                ((TextView)findViewById(R.id.user_name)).setText(userRecord.getDrive_id());
            }
        }
    }
    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.user_logout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(getContext())
                        .maxWidth(700)
                        .maxHeight(400)
                        .hasStatusBar(false)
                        .isDarkTheme(true)
                        .moveUpToKeyboard(false)
                        .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                        .asConfirm("", "确定要退出么？",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                      logout();
                                    }
                                }).show();
            }
        });
        findViewById(R.id.user_add).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                add_newuser();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        setUserInfo(App.nowUserRecord);
        // The list itself takes no focus, so key navigation moves to the row views, which are made
        // focusable in bind.
        recyclerView.setFocusable(false);

        // The table name comes from the ORM's naming rule, so the query stays in line with how
        // UserRecord is stored. Rows come newest first by TIME.
        String tableName = NamingHelper.toSQLName(UserRecord.class);
        data = UserRecord.findWithQuery(UserRecord.class, "SELECT * FROM " + tableName + " " + " ORDER BY TIME DESC ");
        int selectposition=0;
        // Drops the signed-in account from the list, so the list shows only the other accounts.
        // selectposition counts the rows before it; if no row matches, it ends equal to
        // data.size(). App.nowUserRecord must be non-null here, and so must each record's user id.
        for (Iterator<UserRecord> ite = data.iterator(); ite.hasNext(); ) {
            UserRecord userRecord = ite.next();
            if (userRecord.getUser_id().equalsIgnoreCase(App.nowUserRecord.getUser_id())) {
                ite.remove();
                break;
            }
            selectposition++;
        }

        commonAdapter = new EasyAdapter<UserRecord>(data, R.layout.adapter_user_list) {
            @Override
            protected void bind(final ViewHolder holder, final UserRecord userRecord, final int position) {
                if(StringUtils.isNotEmpty(userRecord.getNick_name()))
                {
                    // The leading spaces indent the label text inside the row.
                    holder.setText(R.id.siwtch_name, "      "+userRecord.getNick_name());
                }else if(StringUtils.isNotEmpty(userRecord.getUser_name()))
                {
                    holder.setText(R.id.siwtch_name, "      "+userRecord.getUser_name());
                }else
                {
                    holder.setText(R.id.siwtch_name, "      "+userRecord.getDrive_id());
                }
                holder.getView(R.id.siwtch_name).setFocusable(true);
                holder.getView(R.id.siwtch_name).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the one captured when this row was bound. After a delete
                        // shifts the rows, it is correct only once the range-changed notice below
                        // has rebound the later rows.
                        UserRecord chosen = data.get(position);
                        AliApiUtils.changeUser(chosen, padMainActivity, true);
                        setUserInfo(chosen);
                    }
                });
                holder.getView(R.id.user_delete).setFocusable(true);
                holder.getView(R.id.user_delete).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list row is removed before the stored record is deleted, so data and
                        // the adapter stay in step. notifyItemRangeChanged rebinds the rows after
                        // position, so their clicks get new indexes. Example: deleting row 1 of 4
                        // rebinds the 3 rows from index 1.
                        data.remove(position);
                        userRecord.delete();
                        commonAdapter.notifyItemRemoved(position);
                        commonAdapter.notifyItemRangeChanged(position, data.size());
                    }
                });
            }
        };

        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Choosing a row switches account through AliApiUtils and refreshes the header.
                // The popup stays open.
                UserRecord chosen = data.get(position);
                AliApiUtils.changeUser(chosen, padMainActivity, true);
                setUserInfo(chosen);
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        LinearLayoutManager layoutManager = new CenterLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(commonAdapter);
        // selectposition never goes below zero, so this always scrolls. After the removal it is
        // the index of the row that followed the current account. Example: with rows A, B, C and
        // the current account B, B is removed, selectposition is 1, and the view scrolls to C.
        if(selectposition>=0)
        {
            recyclerView.scrollToPosition(selectposition);
        }
    }



    @Override
    protected void onDismiss() {

    }
    @Override
    protected void onShow() {
        super.onShow();
        // Starts focus on the add button so that a remote or keypad works from the start.
        findViewById(R.id.user_add).requestFocus();
    }

    @Override
    protected int getMaxHeight() {
        // The popup is capped at 70% of the screen height and 50% of its width. On a 1080 by 1920
        // screen, that is 1344 pixels high and 540 wide.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .7f);
    }

    @Override
    protected int getMaxWidth() {
        return (int) (XPopupUtils.getScreenWidth(getContext()) * .5f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.user_list;
    }

    /**
     * Returning false leaves back-key handling to XPopup's default.
     */
    @Override
    protected boolean onBackPressed() {
        return false;
    }

}
