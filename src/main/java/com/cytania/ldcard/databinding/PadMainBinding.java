package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytania.ldcard.R;
import com.cytania.ldcard.main.VlcPlayerVideoView;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for the pad_main layout. Every field is looked up once in bind() and is non-null,
 * because bind() throws before construction if any id is absent from the inflated tree.
 */
public final class PadMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton album;

  @NonNull
  public final RelativeLayout albumArea;

  @NonNull
  public final RecyclerView albumList;

  @NonNull
  public final TabItem backup;

  @NonNull
  public final TabItem download;

  @NonNull
  public final TabItem favorite;

  @NonNull
  public final RelativeLayout fileArea;

  @NonNull
  public final RecyclerView folderList;

  @NonNull
  public final LinearLayout headerArea;

  @NonNull
  public final TabItem history;

  @NonNull
  public final TabItem home;

  @NonNull
  public final TabLayout homeTabs;

  @NonNull
  public final ImageButton listType;

  @NonNull
  public final ImageView micr;

  @NonNull
  public final View offlineSpace;

  @NonNull
  public final ImageButton parentFolder;

  @NonNull
  public final LinearLayout pathArea;

  @NonNull
  public final LinearLayout pathInfo;

  @NonNull
  public final HorizontalScrollView pathScroll;

  @NonNull
  public final TextView recognizeResult;

  @NonNull
  public final ImageButton refresh;

  @NonNull
  public final EditText search;

  @NonNull
  public final ImageButton searchBtn;

  @NonNull
  public final ImageButton searchVoice;

  @NonNull
  public final ImageButton set;

  @NonNull
  public final TextView sort;

  @NonNull
  public final View sortSpace;

  @NonNull
  public final TextView spaceInfo;

  @NonNull
  public final ProgressBar spacePer;

  @NonNull
  public final TextView statusInfo;

  @NonNull
  public final ImageView toTop;

  @NonNull
  public final ImageButton userList;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView verinfo;

  @NonNull
  public final VlcPlayerVideoView videoPlayer;

  @NonNull
  public final ImageButton vip;

  @NonNull
  public final RelativeLayout voiceArea;

  @NonNull
  public final ImageView volumeImg;

  private PadMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton album,
      @NonNull RelativeLayout albumArea, @NonNull RecyclerView albumList,
      @NonNull TabItem backup, @NonNull TabItem download, @NonNull TabItem favorite,
      @NonNull RelativeLayout fileArea, @NonNull RecyclerView folderList,
      @NonNull LinearLayout headerArea, @NonNull TabItem history, @NonNull TabItem home,
      @NonNull TabLayout homeTabs, @NonNull ImageButton listType, @NonNull ImageView micr,
      @NonNull View offlineSpace, @NonNull ImageButton parentFolder,
      @NonNull LinearLayout pathArea, @NonNull LinearLayout pathInfo,
      @NonNull HorizontalScrollView pathScroll, @NonNull TextView recognizeResult,
      @NonNull ImageButton refresh, @NonNull EditText search, @NonNull ImageButton searchBtn,
      @NonNull ImageButton searchVoice, @NonNull ImageButton set, @NonNull TextView sort,
      @NonNull View sortSpace, @NonNull TextView spaceInfo, @NonNull ProgressBar spacePer,
      @NonNull TextView statusInfo, @NonNull ImageView toTop, @NonNull ImageButton userList,
      @NonNull TextView userName, @NonNull TextView verinfo,
      @NonNull VlcPlayerVideoView videoPlayer, @NonNull ImageButton vip,
      @NonNull RelativeLayout voiceArea, @NonNull ImageView volumeImg) {
    this.rootView = rootView;
    this.album = album;
    this.albumArea = albumArea;
    this.albumList = albumList;
    this.backup = backup;
    this.download = download;
    this.favorite = favorite;
    this.fileArea = fileArea;
    this.folderList = folderList;
    this.headerArea = headerArea;
    this.history = history;
    this.home = home;
    this.homeTabs = homeTabs;
    this.listType = listType;
    this.micr = micr;
    this.offlineSpace = offlineSpace;
    this.parentFolder = parentFolder;
    this.pathArea = pathArea;
    this.pathInfo = pathInfo;
    this.pathScroll = pathScroll;
    this.recognizeResult = recognizeResult;
    this.refresh = refresh;
    this.search = search;
    this.searchBtn = searchBtn;
    this.searchVoice = searchVoice;
    this.set = set;
    this.sort = sort;
    this.sortSpace = sortSpace;
    this.spaceInfo = spaceInfo;
    this.spacePer = spacePer;
    this.statusInfo = statusInfo;
    this.toTop = toTop;
    this.userList = userList;
    this.userName = userName;
    this.verinfo = verinfo;
    this.videoPlayer = videoPlayer;
    this.vip = vip;
    this.voiceArea = voiceArea;
    this.volumeImg = volumeImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PadMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params come from nothing, so the root's layout_*
    // attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PadMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still uses the parent's layout params, and then the root
    // is added by hand. A true attachToParent with a null parent would throw on parent.addView.
    View root = inflater.inflate(R.layout.pad_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PadMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.album;
      // findChildViewById searches the whole subtree under rootView, not just direct children. If
      // the same id appears twice, whichever view it finds first is the one bound.
      ImageButton album = ViewBindings.findChildViewById(rootView, id);
      if (album == null) {
        break missingId;
      }

      id = R.id.album_area;
      RelativeLayout albumArea = ViewBindings.findChildViewById(rootView, id);
      if (albumArea == null) {
        break missingId;
      }

      id = R.id.album_list;
      RecyclerView albumList = ViewBindings.findChildViewById(rootView, id);
      if (albumList == null) {
        break missingId;
      }

      id = R.id.backup;
      TabItem backup = ViewBindings.findChildViewById(rootView, id);
      if (backup == null) {
        break missingId;
      }

      id = R.id.download;
      TabItem download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.favorite;
      TabItem favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.file_area;
      RelativeLayout fileArea = ViewBindings.findChildViewById(rootView, id);
      if (fileArea == null) {
        break missingId;
      }

      id = R.id.folder_list;
      RecyclerView folderList = ViewBindings.findChildViewById(rootView, id);
      if (folderList == null) {
        break missingId;
      }

      id = R.id.header_area;
      LinearLayout headerArea = ViewBindings.findChildViewById(rootView, id);
      if (headerArea == null) {
        break missingId;
      }

      id = R.id.history;
      TabItem history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.home;
      TabItem home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = R.id.home_tabs;
      TabLayout homeTabs = ViewBindings.findChildViewById(rootView, id);
      if (homeTabs == null) {
        break missingId;
      }

      id = R.id.list_type;
      ImageButton listType = ViewBindings.findChildViewById(rootView, id);
      if (listType == null) {
        break missingId;
      }

      id = R.id.micr;
      ImageView micr = ViewBindings.findChildViewById(rootView, id);
      if (micr == null) {
        break missingId;
      }

      id = R.id.offline_space;
      // offlineSpace and sortSpace are plain View, so any widget type with these ids satisfies the
      // binding.
      View offlineSpace = ViewBindings.findChildViewById(rootView, id);
      if (offlineSpace == null) {
        break missingId;
      }

      id = R.id.parentFolder;
      ImageButton parentFolder = ViewBindings.findChildViewById(rootView, id);
      if (parentFolder == null) {
        break missingId;
      }

      id = R.id.path_area;
      LinearLayout pathArea = ViewBindings.findChildViewById(rootView, id);
      if (pathArea == null) {
        break missingId;
      }

      id = R.id.path_info;
      LinearLayout pathInfo = ViewBindings.findChildViewById(rootView, id);
      if (pathInfo == null) {
        break missingId;
      }

      id = R.id.path_scroll;
      HorizontalScrollView pathScroll = ViewBindings.findChildViewById(rootView, id);
      if (pathScroll == null) {
        break missingId;
      }

      id = R.id.recognize_result;
      TextView recognizeResult = ViewBindings.findChildViewById(rootView, id);
      if (recognizeResult == null) {
        break missingId;
      }

      id = R.id.refresh;
      ImageButton refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.search;
      EditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_btn;
      ImageButton searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.search_voice;
      ImageButton searchVoice = ViewBindings.findChildViewById(rootView, id);
      if (searchVoice == null) {
        break missingId;
      }

      id = R.id.set;
      ImageButton set = ViewBindings.findChildViewById(rootView, id);
      if (set == null) {
        break missingId;
      }

      id = R.id.sort;
      TextView sort = ViewBindings.findChildViewById(rootView, id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.sort_space;
      View sortSpace = ViewBindings.findChildViewById(rootView, id);
      if (sortSpace == null) {
        break missingId;
      }

      id = R.id.space_info;
      TextView spaceInfo = ViewBindings.findChildViewById(rootView, id);
      if (spaceInfo == null) {
        break missingId;
      }

      id = R.id.space_per;
      ProgressBar spacePer = ViewBindings.findChildViewById(rootView, id);
      if (spacePer == null) {
        break missingId;
      }

      id = R.id.status_info;
      TextView statusInfo = ViewBindings.findChildViewById(rootView, id);
      if (statusInfo == null) {
        break missingId;
      }

      id = R.id.to_top;
      ImageView toTop = ViewBindings.findChildViewById(rootView, id);
      if (toTop == null) {
        break missingId;
      }

      id = R.id.user_list;
      ImageButton userList = ViewBindings.findChildViewById(rootView, id);
      if (userList == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.verinfo;
      TextView verinfo = ViewBindings.findChildViewById(rootView, id);
      if (verinfo == null) {
        break missingId;
      }

      id = R.id.video_player;
      // The layout must declare this exact custom class. A different view type under this id fails
      // at runtime with a ClassCastException, not with the missing-view error.
      VlcPlayerVideoView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.vip;
      ImageButton vip = ViewBindings.findChildViewById(rootView, id);
      if (vip == null) {
        break missingId;
      }

      id = R.id.voice_area;
      RelativeLayout voiceArea = ViewBindings.findChildViewById(rootView, id);
      if (voiceArea == null) {
        break missingId;
      }

      id = R.id.volume_img;
      ImageView volumeImg = ViewBindings.findChildViewById(rootView, id);
      if (volumeImg == null) {
        break missingId;
      }

      // The cast assumes pad_main's root is a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all the child lookups have succeeded.
      return new PadMainBinding((ConstraintLayout) rootView, album, albumArea, albumList, backup,
          download, favorite, fileArea, folderList, headerArea, history, home, homeTabs, listType,
          micr, offlineSpace, parentFolder, pathArea, pathInfo, pathScroll, recognizeResult,
          refresh, search, searchBtn, searchVoice, set, sort, sortSpace, spaceInfo, spacePer,
          statusInfo, toTop, userList, userName, verinfo, videoPlayer, vip, voiceArea, volumeImg);
    }
    // getResourceName gives the full "package:type/entry" name of the id that was last assigned
    // before the break. For example, a missing album_list reports ".../album_list".
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown rather than returning a partial binding, so callers never see
    // null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
