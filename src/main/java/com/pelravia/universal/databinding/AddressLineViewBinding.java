/*
 * Declares the typed view handles and the address variable for the address_line_view layout, plus
 * factories that inflate or bind that layout. The inflate and bind methods without a component
 * pass DataBindingUtil's default component to their deprecated overloads. Those overloads hand the
 * layout id to the ViewDataBinding helpers. AddressLineViewBindingImpl supplies setAddress and the
 * actual rendering.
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
 * Abstract so a subclass fills in setAddress and the binding logic; the fields below are final and
 * set once from the constructor.
 */
public abstract class AddressLineViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView addressCity;

  @NonNull
  public final FontAwesomeTextView addressIcon;

  @NonNull
  public final TextView addressLine1;

  /**
   * The separator views are public here, but the subclass ties each one's visibility to the line
   * it follows.
   */
  @NonNull
  public final TextView addressLine1Separator;

  @NonNull
  public final TextView addressLine2;

  @NonNull
  public final TextView addressLine2Separator;

  @NonNull
  public final TextView addressPostalCode;

  /**
   * Holds the last address passed to setAddress; getAddress returns null until one is set.
   */
  @Bindable
  protected XAddress mAddress;

  /**
   * Arguments arrive in the order the subclass constructor picks them from its bindings array by
   * index.
   */
  protected AddressLineViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addressCity, FontAwesomeTextView addressIcon, TextView addressLine1,
      TextView addressLine1Separator, TextView addressLine2, TextView addressLine2Separator,
      TextView addressPostalCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressCity = addressCity;
    this.addressIcon = addressIcon;
    this.addressLine1 = addressLine1;
    this.addressLine1Separator = addressLine1Separator;
    this.addressLine2 = addressLine2;
    this.addressLine2Separator = addressLine2Separator;
    this.addressPostalCode = addressPostalCode;
  }

  public abstract void setAddress(@Nullable XAddress address);

  @Nullable
  public XAddress getAddress() {
    return mAddress;
  }

  @NonNull
  public static AddressLineViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddressLineViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AddressLineViewBinding>inflateInternal(inflater, R.layout.address_line_view, root, attachToRoot, component);
  }

  @NonNull
  public static AddressLineViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root view stays detached until the caller adds it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddressLineViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AddressLineViewBinding>inflateInternal(inflater, R.layout.address_line_view, null, false, component);
  }

  public static AddressLineViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddressLineViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of an address_line_view layout for the cast to this binding type
    // to hold.
    return (AddressLineViewBinding)bind(component, view, R.layout.address_line_view);
  }
}
