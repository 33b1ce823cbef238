/*
 * Maps this module's data-binding layouts to their binding classes. A layout resource id is first
 * turned into a small internal number, and the root view's tag, such as "layout/address_view_0",
 * must match before the binding object is created. getLayoutId does the reverse lookup from tag to
 * resource id, convertBrIdToString names bindable property ids, and collectDependencies adds the
 * base adapters mapper.
 */
package com.pelravia.universal;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelravia.universal.databinding.AddressLineViewBindingImpl;
import com.pelravia.universal.databinding.AddressViewBindingImpl;
import com.pelravia.universal.databinding.PersonViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ADDRESSLINEVIEW = 1;

  private static final int LAYOUT_ADDRESSVIEW = 2;

  private static final int LAYOUT_PERSONVIEW = 3;

  /**
   * Keys are R.layout ids; values are the internal numbers 1 to 3.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.address_line_view, LAYOUT_ADDRESSLINEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.address_view, LAYOUT_ADDRESSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.person_view, LAYOUT_PERSONVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an unknown key, so a layout that is not listed here gives 0
    // and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view without a tag cannot be matched and raises a RuntimeException instead of returning
      // null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ADDRESSLINEVIEW: {
          // The tag must name the same layout; a view tagged for address_view but passed with
          // address_line_view's id is rejected with IllegalArgumentException.
          if ("layout/address_line_view_0".equals(tag)) {
            return new AddressLineViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for address_line_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDRESSVIEW: {
          if ("layout/address_view_0".equals(tag)) {
            return new AddressViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for address_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PERSONVIEW: {
          if ("layout/person_view_0".equals(tag)) {
            return new PersonViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for person_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array yields null; otherwise only the first view's tag is checked, and null
    // is returned for every layout listed here.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unknown tag maps to 0, the same value the layout lookup uses for unknown.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 2 map to "_all", "address" and "person"; any other id gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Returned so that the base adapters mapper is registered next to this one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "address");
      sKeys.put(2, "person");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/address_line_view_0", com.pelravia.universal.R.layout.address_line_view);
      sKeys.put("layout/address_view_0", com.pelravia.universal.R.layout.address_view);
      sKeys.put("layout/person_view_0", com.pelravia.universal.R.layout.person_view);
    }
  }
}
