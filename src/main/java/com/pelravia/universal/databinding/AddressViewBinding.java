/*
 * Declares the typed view handles and the address variable for the address_view layout, plus
 * factories that inflate it or attach to an existing view. Overloads without a component fill in
 * DataBindingUtil's default component and delegate to the deprecated ones. Those pass
 * R.layout.address_view to the ViewDataBinding helpers. AddressViewBindingImpl supplies setAddress
 * and the rendering.
 */
package com.pelravia.universal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelravia.android.fontawesome.FontAwesomeTextView;
import com.pelravia.integrator.mobile.protocol.common.XAddress;
import com.pelravia.universal.R;

/**
 * Unlike the line variant it has no separator views, only four text views and the icon.
 */
public abstract class AddressViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView addressCity;

  @NonNull
  public final FontAwesomeTextView addressIcon;

  @NonNull
  public final TextView addressLine1;

  @NonNull
  public final TextView addressLine2;

  @NonNull
  public final TextView addressPostalCode;

  /**
   * Last address given to setAddress; null until one is set.
   */
  @Bindable
  protected XAddress mAddress;

  /**
   * The subclass passes the arguments in this order after picking them from its bindings array by
   * index.
   */
  protected AddressViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addressCity, FontAwesomeTextView addressIcon, TextView addressLine1,
      TextView addressLine2, TextView addressPostalCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressCity = addressCity;
    this.addressIcon = addressIcon;
    this.addressLine1 = addressLine1;
    this.addressLine2 = addressLine2;
    this.addressPostalCode = addressPostalCode;
  }

  public abstract void setAddress(@Nullable XAddress address);

  @Nullable
  public XAddress getAddress() {
    return mAddress;
  }

  @NonNull
  public static AddressViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddressViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AddressViewBinding>inflateInternal(inflater, R.layout.address_view, root, attachToRoot, component);
  }

  @NonNull
  public static AddressViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must add the returned root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddressViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AddressViewBinding>inflateInternal(inflater, R.layout.address_view, null, false, component);
  }

  public static AddressViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddressViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of an address_view layout.
    return (AddressViewBinding)bind(component, view, R.layout.address_view);
  }
}
