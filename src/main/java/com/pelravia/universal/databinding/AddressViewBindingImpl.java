/*
 * Renders an XAddress into the address_view views, which have no separators. setAddress and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings takes and clears
 * those bits under the lock, then writes the text and visibility for line1, line2, city and postal
 * code. The constructor pulls views from a six-slot bindings array and ends with invalidateAll, so
 * the first pass always binds. A null part is shown as GONE.
 */
package com.pelravia.universal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelravia.android.fontawesome.FontAwesomeTextView;
import com.pelravia.integrator.mobile.protocol.common.XAddress;
import com.pelravia.universal.BR;
import com.pelravia.universal.R;

public class AddressViewBindingImpl extends AddressViewBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The icon has no bound expression, so it is mapped by id into slot 5, the last of the six.
    sViewsWithIds.put(R.id.addressIcon, 5);
  }
  @NonNull
  private final LinearLayout mboundView0;

  public AddressViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private AddressViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[4]
        , (FontAwesomeTextView) bindings[5]
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        );
    // Resets the tags on the bound views; the icon, found by id, is skipped.
    this.addressCity.setTag(null);
    this.addressLine1.setTag(null);
    this.addressLine2.setTag(null);
    this.addressPostalCode.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 requests a full rebind; the plain assignment replaces pending bits, which does no
        // harm since 0x1 and 0x2 lead to the same work.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any nonzero value, including the all-ones start value, means a rebind is still pending;
        // only executeBindings resets it to zero.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.address == variableId) {
      // Only BR.address is accepted; other ids return false, and an object of another type makes
      // the cast throw.
      setAddress((XAddress) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setAddress(@Nullable XAddress Address) {
    this.mAddress = Address;
    synchronized(this) {
      // 0x1 marks the address as changed before observers are notified and the rebind is
      // requested.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.address);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false because no observable fields are registered, so nothing here reacts to field
    // changes.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and zeroing the flags together under the lock means a change made while binding is
      // kept for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String city = null;
    String postalCode = null;
    String line2 = null;
    String line1 = null;
    XAddress address = mAddress;
    int addressCityVisibility = 0;
    int addressPostalCodeVisibility = 0;
    int addressLine1Visibility = 0;
    int addressLine2Visibility = 0;

    if ((dirtyFlags & 0x3L) != 0) {
        // With a null address all four strings stay null, so all four text views end up GONE.
        if (address != null) {
            // read address.city
            city = address.getCity();
            // read address.postalCode
            postalCode = address.getPostalCode();
            // read address.line2
            line2 = address.getLine2();
            // read address.line1
            line1 = address.getLine1();
        }

        boolean cityMissing = city == null;
        boolean postalCodeMissing = postalCode == null;
        boolean line2Missing = line2 == null;
        boolean line1Missing = line1 == null;
        // record which branch of each null check was taken
        if((dirtyFlags & 0x3L) != 0) {
            if(cityMissing) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(postalCodeMissing) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(line2Missing) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(line1Missing) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }

        // Example: an address with only city "Lyon" and postal code "69001" makes the city and
        // postal code VISIBLE and both lines GONE.
        addressCityVisibility = cityMissing ? View.GONE : View.VISIBLE;
        addressPostalCodeVisibility = postalCodeMissing ? View.GONE : View.VISIBLE;
        addressLine2Visibility = line2Missing ? View.GONE : View.VISIBLE;
        addressLine1Visibility = line1Missing ? View.GONE : View.VISIBLE;
    }
    // The icon is not touched here and keeps its state from the layout.
    if ((dirtyFlags & 0x3L) != 0) {
        this.addressCity.setVisibility(addressCityVisibility);
        TextViewBindingAdapter.setText(this.addressCity, city);
        this.addressLine1.setVisibility(addressLine1Visibility);
        TextViewBindingAdapter.setText(this.addressLine1, line1);
        this.addressLine2.setVisibility(addressLine2Visibility);
        TextViewBindingAdapter.setText(this.addressLine2, line2);
        this.addressPostalCode.setVisibility(addressPostalCodeVisibility);
        TextViewBindingAdapter.setText(this.addressPostalCode, postalCode);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
