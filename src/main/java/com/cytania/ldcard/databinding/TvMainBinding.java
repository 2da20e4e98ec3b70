package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytania.ldcard.R;

/**
 * View binding for tv_main; every listed id other than the root is required, and bind fails on the
 * first one not found.
 */
public final class TvMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout contentArea;

  @NonNull
  public final LinearLayout contentHeader;

  @NonNull
  public final VerticalGridView contentList;

  @NonNull
  public final ConstraintLayout itemListContainer;

  @NonNull
  public final ImageButton logo;

  @NonNull
  public final LinearLayout logoArea;

  @NonNull
  public final RelativeLayout menuArea;

  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final HorizontalScrollView pathArea;

  @NonNull
  public final LinearLayout pathInfo;

  @NonNull
  public final ScrollView pathScroll;

  @NonNull
  public final TextView sort;

  @NonNull
  public final TextView spaceInfo;

  @NonNull
  public final ProgressBar spacePer;

  @NonNull
  public final TextView tvBackup;

  @NonNull
  public final TextView tvCoffee;

  @NonNull
  public final TextView tvFavorite;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvHome;

  @NonNull
  public final TextView tvPhoto;

  @NonNull
  public final TextView tvRefresh;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvSet;

  @NonNull
  public final TextView tvShowType;

  @NonNull
  public final TextView tvSwitchUser;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView verinfo;

  @NonNull
  public final ImageButton vip;

  private TvMainBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout contentArea,
      @NonNull LinearLayout contentHeader, @NonNull VerticalGridView contentList,
      @NonNull ConstraintLayout itemListContainer, @NonNull ImageButton logo,
      @NonNull LinearLayout logoArea, @NonNull RelativeLayout menuArea,
      @NonNull LinearLayout menuLayout, @NonNull HorizontalScrollView pathArea,
      @NonNull LinearLayout pathInfo, @NonNull ScrollView pathScroll, @NonNull TextView sort,
      @NonNull TextView spaceInfo, @NonNull ProgressBar spacePer, @NonNull TextView tvBackup,
      @NonNull TextView tvCoffee, @NonNull TextView tvFavorite, @NonNull TextView tvHistory,
      @NonNull TextView tvHome, @NonNull TextView tvPhoto, @NonNull TextView tvRefresh,
      @NonNull TextView tvSearch, @NonNull TextView tvSet, @NonNull TextView tvShowType,
      @NonNull TextView tvSwitchUser, @NonNull TextView userName, @NonNull TextView verinfo,
      @NonNull ImageButton vip) {
    this.rootView = rootView;
    this.contentArea = contentArea;
    this.contentHeader = contentHeader;
    this.contentList = contentList;
    this.itemListContainer = itemListContainer;
    this.logo = logo;
    this.logoArea = logoArea;
    this.menuArea = menuArea;
    this.menuLayout = menuLayout;
    this.pathArea = pathArea;
    this.pathInfo = pathInfo;
    this.pathScroll = pathScroll;
    this.sort = sort;
    this.spaceInfo = spaceInfo;
    this.spacePer = spacePer;
    this.tvBackup = tvBackup;
    this.tvCoffee = tvCoffee;
    this.tvFavorite = tvFavorite;
    this.tvHistory = tvHistory;
    this.tvHome = tvHome;
    this.tvPhoto = tvPhoto;
    this.tvRefresh = tvRefresh;
    this.tvSearch = tvSearch;
    this.tvSet = tvSet;
    this.tvShowType = tvShowType;
    this.tvSwitchUser = tvSwitchUser;
    this.userName = userName;
    this.verinfo = verinfo;
    this.vip = vip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so the bindings resolve against the new root before any addView.
    View root = inflater.inflate(R.layout.tv_main, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvMainBinding bind(@NonNull View rootView) {
    int id;
    // The id variable always holds the last id tried, so the error after the block names exactly
    // the view that was missing.
    missingId: {
      id = R.id.content_area;
      RelativeLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.content_header;
      LinearLayout contentHeader = ViewBindings.findChildViewById(rootView, id);
      if (contentHeader == null) {
        break missingId;
      }

      id = R.id.content_list;
      VerticalGridView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      // itemListContainer is the root itself, so it and getRoot return the same ConstraintLayout;
      // no lookup can fail for it.
      ConstraintLayout itemListContainer = (ConstraintLayout) rootView;

      id = R.id.logo;
      ImageButton logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.logo_area;
      LinearLayout logoArea = ViewBindings.findChildViewById(rootView, id);
      if (logoArea == null) {
        break missingId;
      }

      id = R.id.menu_area;
      RelativeLayout menuArea = ViewBindings.findChildViewById(rootView, id);
      if (menuArea == null) {
        break missingId;
      }

      id = R.id.menu_layout;
      LinearLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.path_area;
      HorizontalScrollView pathArea = ViewBindings.findChildViewById(rootView, id);
      if (pathArea == null) {
        break missingId;
      }

      id = R.id.path_info;
      LinearLayout pathInfo = ViewBindings.findChildViewById(rootView, id);
      if (pathInfo == null) {
        break missingId;
      }

      id = R.id.path_scroll;
      ScrollView pathScroll = ViewBindings.findChildViewById(rootView, id);
      if (pathScroll == null) {
        break missingId;
      }

      id = R.id.sort;
      TextView sort = ViewBindings.findChildViewById(rootView, id);
      if (sort == null) {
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

      id = R.id.tv_backup;
      TextView tvBackup = ViewBindings.findChildViewById(rootView, id);
      if (tvBackup == null) {
        break missingId;
      }

      id = R.id.tv_coffee;
      TextView tvCoffee = ViewBindings.findChildViewById(rootView, id);
      if (tvCoffee == null) {
        break missingId;
      }

      id = R.id.tv_favorite;
      TextView tvFavorite = ViewBindings.findChildViewById(rootView, id);
      if (tvFavorite == null) {
        break missingId;
      }

      id = R.id.tv_history;
      TextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tv_home;
      TextView tvHome = ViewBindings.findChildViewById(rootView, id);
      if (tvHome == null) {
        break missingId;
      }

      id = R.id.tv_photo;
      TextView tvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoto == null) {
        break missingId;
      }

      id = R.id.tv_refresh;
      TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tv_set;
      TextView tvSet = ViewBindings.findChildViewById(rootView, id);
      if (tvSet == null) {
        break missingId;
      }

      id = R.id.tv_show_type;
      TextView tvShowType = ViewBindings.findChildViewById(rootView, id);
      if (tvShowType == null) {
        break missingId;
      }

      id = R.id.tv_switch_user;
      TextView tvSwitchUser = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchUser == null) {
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

      id = R.id.vip;
      ImageButton vip = ViewBindings.findChildViewById(rootView, id);
      if (vip == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast fails; the argument order must match the
      // constructor parameters exactly.
      return new TvMainBinding((ConstraintLayout) rootView, contentArea, contentHeader, contentList,
          itemListContainer, logo, logoArea, menuArea, menuLayout, pathArea, pathInfo, pathScroll,
          sort, spaceInfo, spacePer, tvBackup, tvCoffee, tvFavorite, tvHistory, tvHome, tvPhoto,
          tvRefresh, tvSearch, tvSet, tvShowType, tvSwitchUser, userName, verinfo, vip);
    }
    // getResourceName gives the full package:type/name form, making the exception point to the
    // layout entry to fix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
