/*
 * Shows an XPerson's full name, email and phone in three text views inside a LinearLayout, and
 * hides the phone view when there is no number. setPerson stores the person, sets dirty bit 0x1
 * and asks for a rebind. executeBindings takes and clears the dirty flags under a lock, reads the
 * person once, then writes every view. The constructor finds the views, then calls invalidateAll
 * so the first pass fills them even if no person is ever set.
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
import com.pelravia.integrator.mobile.protocol.user.XPerson;
import com.pelravia.universal.BR;
import com.pelravia.universal.R;

public class PersonViewBindingImpl extends PersonViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // addressIcon has no binding expression, so this entry is the only way mapBindings puts it
        // into slot 4 of the bindings array.
        sViewsWithIds.put(R.id.addressIcon, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // dirty flags: 0x1 = person, 0x2 = invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PersonViewBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills five slots: 0 to 3 come from the layout's tagged views and 4 from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PersonViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match the order of the superclass constructor's parameters; 0 means no
        // observable fields are tracked.
        super(bindingComponent, root, 0
            , (FontAwesomeTextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
        );
        // The tags were only needed for mapBindings to find the views, so they are reset to null.
        this.email.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.phone.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is assigned rather than ORed in, because 0x2 alone already makes every
                // view update.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the person id is accepted; any other id returns false, and a value that is not an
        // XPerson throws ClassCastException.
        if (BR.person == variableId) {
            setPerson((XPerson) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPerson(@Nullable XPerson Person) {
        this.mPerson = Person;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.person);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean rebind = true;
        // No observable fields are registered, so no field change ever causes a rebind.
        switch (localFieldId) {
            default:
                rebind = false;
        }
        return rebind;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are cleared under the lock, so a setPerson during this pass sets a new bit and
            // gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // localize variables for thread safety
        // person
        XPerson person = mPerson;
        // Person.getFullName()
        java.lang.String personFullName = null;
        // Person.getPhone() == null
        boolean personPhoneMissing = false;
        // Person.getEmail()
        java.lang.String personEmail = null;
        // Person.getPhone()
        java.lang.String personPhone = null;
        // (Person.getPhone() == null) ? View.GONE : View.VISIBLE
        int personPhoneVisibility = 0;

        // 0x3 matches a person change (0x1) or invalidate-all (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
            if (person != null) {
                // read person.phone
                personPhone = person.getPhone();
                // read person.email
                personEmail = person.getEmail();
                // read person.fullName
                personFullName = person.getFullName();
            }
            // A null person leaves personPhone null, so the phone view is hidden too; a phone of
            // "555" gives VISIBLE.
            personPhoneMissing = (personPhone) == (null);

            if((dirtyFlags & 0x3L) != 0) {
                if(personPhoneMissing) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

            // phone is hidden when there is no number
            personPhoneVisibility = ((personPhoneMissing) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.email, personEmail);
            TextViewBindingAdapter.setText(this.name, personFullName);
            this.phone.setVisibility(personPhoneVisibility);
            // The text is written even when the view is hidden.
            TextViewBindingAdapter.setText(this.phone, personPhone);
        }
    }
}
