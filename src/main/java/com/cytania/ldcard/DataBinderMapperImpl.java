package com.cytania.ldcard;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cytania.ldcard.databinding.PadFileItemBindingImpl;
import com.cytania.ldcard.databinding.TvFileItemBindingImpl;
import com.cytania.ldcard.databinding.TvFileTextItemBindingImpl;
import com.cytania.ldcard.databinding.TvFolderItemBindingImpl;
import com.cytania.ldcard.databinding.TvPlayListItemBindingImpl;
import com.cytania.ldcard.databinding.TvSrtItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps layout resource ids to their generated binding classes, using each inflated view's tag to
 * pick one.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_PADFILEITEM = 1;

  private static final int LAYOUT_TVFILEITEM = 2;

  private static final int LAYOUT_TVFILETEXTITEM = 3;

  private static final int LAYOUT_TVFOLDERITEM = 4;

  private static final int LAYOUT_TVPLAYLISTITEM = 5;

  private static final int LAYOUT_TVSRTITEM = 6;

  /**
   * Holds the local constants 1..6; SparseIntArray returns 0 for an unknown layout, which the > 0
   * checks treat as "not ours".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pad_file_item, LAYOUT_PADFILEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_file_item, LAYOUT_TVFILEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_file_text_item, LAYOUT_TVFILETEXTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_folder_item, LAYOUT_TVFOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_play_list_item, LAYOUT_TVPLAYLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_srt_item, LAYOUT_TVSRTITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Layouts not in the lookup return null here so the dependency mappers can try them.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // An inflated binding view always carries a tag, so a missing one means the view was not
      // inflated from a binding layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_PADFILEITEM: {
          // The tag must match the exact "_0" variant; any other tag for a known layout throws
          // instead of returning null.
          if ("layout/pad_file_item_0".equals(tag)) {
            return new PadFileItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pad_file_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TVFILEITEM: {
          if ("layout/tv_file_item_0".equals(tag)) {
            return new TvFileItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_file_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TVFILETEXTITEM: {
          if ("layout/tv_file_text_item_0".equals(tag)) {
            return new TvFileTextItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_file_text_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TVFOLDERITEM: {
          if ("layout/tv_folder_item_0".equals(tag)) {
            return new TvFolderItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_folder_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TVPLAYLISTITEM: {
          if ("layout/tv_play_list_item_0".equals(tag)) {
            return new TvPlayListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_play_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TVSRTITEM: {
          if ("layout/tv_srt_item_0".equals(tag)) {
            return new TvSrtItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_srt_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout here has a multi-root binding, so this always falls through to null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reverse of the tag check above: maps a tag such as "layout/tv_file_item_0" to its resource
    // id, or 0 if unknown.
    Integer layoutId = InnerLayoutIdLookup.sKeys.get(tag);
    return layoutId == null ? 0 : layoutId;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id other than 0 or 1.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper is added so the ids it registers are resolved too.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.item, "item");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/pad_file_item_0", R.layout.pad_file_item);
      sKeys.put("layout/tv_file_item_0", R.layout.tv_file_item);
      sKeys.put("layout/tv_file_text_item_0", R.layout.tv_file_text_item);
      sKeys.put("layout/tv_folder_item_0", R.layout.tv_folder_item);
      sKeys.put("layout/tv_play_list_item_0", R.layout.tv_play_list_item);
      sKeys.put("layout/tv_srt_item_0", R.layout.tv_srt_item);
    }
  }
}
