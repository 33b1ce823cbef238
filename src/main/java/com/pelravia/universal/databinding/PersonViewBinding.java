/*
 * Declares the view handles and the person variable for the person_view layout, along with inflate
 * and bind factories. PersonView inflates the layout through DataBindingUtil and reads the bound
 * person back with getPerson when it handles a click. The overloads without a component use
 * DataBindingUtil's default component and delegate to the deprecated variants. Those pass
 * R.layout.person_view to the ViewDataBinding helpers.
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
import com.pelravia.integrator.mobile.protocol.user.XPerson;
import com.pelravia.universal.R;

/**
 * Abstract, so setPerson and the binding logic must be supplied by a subclass before any instance
 * exists.
 */
public abstract class PersonViewBinding extends ViewDataBinding {
  @NonNull
  public final FontAwesomeTextView addressIcon;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView phone;

  /**
   * getPerson returns this field, which is null until assigned; PersonView.onClick checks for that
   * null.
   */
  @Bindable
  protected XPerson mPerson;

  /**
   * Each handle is final and set once here, so it always refers to the same view of the inflated
   * layout.
   */
  protected PersonViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontAwesomeTextView addressIcon, TextView email, TextView name, TextView phone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressIcon = addressIcon;
    this.email = email;
    this.name = name;
    this.phone = phone;
  }

  public abstract void setPerson(@Nullable XPerson person);

  @Nullable
  public XPerson getPerson() {
    return mPerson;
  }

  @NonNull
  public static PersonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PersonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PersonViewBinding>inflateInternal(inflater, R.layout.person_view, root, attachToRoot, component);
  }

  @NonNull
  public static PersonViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller attaches the returned root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PersonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PersonViewBinding>inflateInternal(inflater, R.layout.person_view, null, false, component);
  }

  public static PersonViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PersonViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of a person_view layout.
    return (PersonViewBinding)bind(component, view, R.layout.person_view);
  }
}
