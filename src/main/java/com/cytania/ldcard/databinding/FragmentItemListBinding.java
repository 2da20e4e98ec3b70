/*
 * Wraps the fragment_item_list layout, a ConstraintLayout holding the RecyclerView list, a
 * guideline and the refresh layout, plus buttons, a search field and a sort spinner. The inflate
 * methods build the tree and pass it to bind, and bind can also wrap an existing tree. bind looks
 * up each child by id in a fixed order; three lookups must succeed, and the rest are stored as
 * null when absent. When a required lookup fails, bind throws a NullPointerException naming that
 * child.
 */
package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytania.ldcard.R;
import com.cytania.ldcard.view.SuperEasyRefreshLayout;

public final class FragmentItemListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final Button favorite;

  @NonNull
  public final Guideline guideline;

  @Nullable
  public final ImageButton header;

  @Nullable
  public final Button history;

  @Nullable
  public final ImageButton home;

  @NonNull
  public final RecyclerView itemList;

  /**
   * Same object as rootView, stored as a separate field.
   */
  @NonNull
  public final ConstraintLayout itemListContainer;

  @Nullable
  public final ImageButton parentFolder;

  @Nullable
  public final EditText search;

  @Nullable
  public final Button searchBtn;

  @Nullable
  public final Spinner sort;

  @NonNull
  public final SuperEasyRefreshLayout swipeLayout;

  private FragmentItemListBinding(@NonNull ConstraintLayout rootView, @Nullable Button favorite,
      @NonNull Guideline guideline, @Nullable ImageButton header, @Nullable Button history,
      @Nullable ImageButton home, @NonNull RecyclerView itemList,
      @NonNull ConstraintLayout itemListContainer, @Nullable ImageButton parentFolder,
      @Nullable EditText search, @Nullable Button searchBtn, @Nullable Spinner sort,
      @NonNull SuperEasyRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.favorite = favorite;
    this.guideline = guideline;
    this.header = header;
    this.history = history;
    this.home = home;
    this.itemList = itemList;
    this.itemListContainer = itemListContainer;
    this.parentFolder = parentFolder;
    this.search = search;
    this.searchBtn = searchBtn;
    this.sort = sort;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching even with a parent; attaching is done below on
    // request, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemListBinding bind(@NonNull View rootView) {
    // Only guideline, item_list and swipeLayout are required; the other views may be absent.
    int id;
    // id is overwritten before each lookup, optional ones included; a break always follows right
    // after a failed required lookup, so id still names the view that failed.
    missingId: {
      id = R.id.favorite;
      // No null check follows, so a missing favorite view leaves this null without stopping the
      // bind.
      Button favorite = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.header;
      ImageButton header = ViewBindings.findChildViewById(rootView, id);

      id = R.id.history;
      Button history = ViewBindings.findChildViewById(rootView, id);

      id = R.id.home;
      ImageButton home = ViewBindings.findChildViewById(rootView, id);

      // For example, with guideline found but item_list missing, the break runs while id equals
      // R.id.item_list, and the message ends with the item_list resource name.
      id = R.id.item_list;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root, or ClassCastException is thrown here, after the
      // guideline and list lookups have already succeeded.
      ConstraintLayout itemListContainer = (ConstraintLayout) rootView;

      id = R.id.parentFolder;
      ImageButton parentFolder = ViewBindings.findChildViewById(rootView, id);

      id = R.id.search;
      EditText search = ViewBindings.findChildViewById(rootView, id);

      id = R.id.search_btn;
      Button searchBtn = ViewBindings.findChildViewById(rootView, id);

      id = R.id.sort;
      Spinner sort = ViewBindings.findChildViewById(rootView, id);

      // Checked last, so a missing swipeLayout is reported only when guideline and item_list were
      // both found.
      id = R.id.swipeLayout;
      SuperEasyRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      return new FragmentItemListBinding((ConstraintLayout) rootView, favorite, guideline, header,
          history, home, itemList, itemListContainer, parentFolder, search, searchBtn, sort,
          swipeLayout);
    }
    // Only the break statements reach this line, so getResourceName always receives one of the
    // three required ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
