/*
 * Concrete binding for the chat layout: it maps eleven view slots from the inflated hierarchy onto
 * the base class fields and tracks pending work in a dirty-flag word. The constructor calls
 * invalidateAll, which marks the binding dirty and requests a rebind. executeBindings then only
 * clears the flags, because no view here is written from the project. setProject and setVariable
 * store the project without touching any view.
 */
package com.pelravia.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelravia.chat.BR;
import com.pelravia.chat.R;

public class ActivityChatBindingImpl extends ActivityChatBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the eleven-entry bindings array; slots 0 and 1 are
        // absent here, and the constructor reads drawerLayout and containerToolbar from them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chat_toolbar, 2);
        sViewsWithIds.put(R.id.content, 3);
        sViewsWithIds.put(R.id.recycler, 4);
        sViewsWithIds.put(R.id.footer, 5);
        sViewsWithIds.put(R.id.typing, 6);
        sViewsWithIds.put(R.id.new_message_layout, 7);
        sViewsWithIds.put(R.id.new_message, 8);
        sViewsWithIds.put(R.id.new_message_send, 9);
        sViewsWithIds.put(R.id.participants, 10);
    }

    public ActivityChatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 11 is the size of the bindings array, one slot per view, indexed as in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityChatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.EditText) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.ListView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the tags on the two views read from slots 0 and 1, then tags the root so the
        // binding can be found again from that view.
        this.containerToolbar.setTag(null);
        this.drawerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings report true until executeBindings
                // resets it to zero.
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
        // Only the project variable is recognised, and any other id returns false and changes
        // nothing. A value of another type fails the cast with ClassCastException.
        if (BR.project == variableId) {
            setProject((com.pelravia.integrator.mobile.protocol.project.XProject) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProject(@Nullable com.pelravia.integrator.mobile.protocol.project.XProject Project) {
        // Stores the value without setting dirty flags or requesting a rebind.
        this.mProject = Project;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, and the constructor narrows it through invalidateAll; every read
     * and write of it is synchronized on this.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
