/*
 * Abstract data-binding class for the chat screen: it holds final references to eleven views of
 * R.layout.activity_chat and a bindable project value, and its static inflate and bind methods
 * create instances. Every inflate overload ends in ViewDataBinding.inflateInternal with the
 * activity_chat layout id, and bind ends in the ViewDataBinding bind helper, so this class never
 * names its concrete subclass. Subclasses must implement setProject, while getProject only reads
 * the protected field.
 */
package com.pelravia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravia.chat.R;
import com.pelravia.integrator.mobile.protocol.project.XProject;

public abstract class ActivityChatBinding extends ViewDataBinding {
  @NonNull
  public final View chatToolbar;

  @NonNull
  public final LinearLayout containerToolbar;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final EditText newMessage;

  @NonNull
  public final LinearLayout newMessageLayout;

  @NonNull
  public final ImageButton newMessageSend;

  @NonNull
  public final ListView participants;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView typing;

  /**
   * Holds the last project a subclass stored through setProject; getProject returns it, and it
   * stays null until one is stored.
   */
  @Bindable
  protected XProject mProject;

  /**
   * Receives views already found in the inflated layout and keeps each in its final field; the
   * first three arguments go unchanged to ViewDataBinding.
   */
  protected ActivityChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View chatToolbar, LinearLayout containerToolbar, RelativeLayout content,
      DrawerLayout drawerLayout, LinearLayout footer, EditText newMessage,
      LinearLayout newMessageLayout, ImageButton newMessageSend, ListView participants,
      RecyclerView recycler, TextView typing) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatToolbar = chatToolbar;
    this.containerToolbar = containerToolbar;
    this.content = content;
    this.drawerLayout = drawerLayout;
    this.footer = footer;
    this.newMessage = newMessage;
    this.newMessageLayout = newMessageLayout;
    this.newMessageSend = newMessageSend;
    this.participants = participants;
    this.recycler = recycler;
    this.typing = typing;
  }

  public abstract void setProject(@Nullable XProject project);

  @Nullable
  public XProject getProject() {
    return mProject;
  }

  /**
   * Inflates with no parent, using the default component from DataBindingUtil; this matches the
   * deprecated overload called with a null root and attachToRoot false.
   */
  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes root and attachToRoot through, so with attachToRoot true the inflated views are added
   * to root as LayoutInflater does.
   */
  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<ActivityChatBinding>inflateInternal(inflater, R.layout.activity_chat, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater, Object component) {
    return ViewDataBinding.<ActivityChatBinding>inflateInternal(inflater, R.layout.activity_chat, null, false, component);
  }

  /**
   * Binds an already inflated view instead of inflating; the view must come from activity_chat,
   * because that layout id travels with it.
   */
  public static ActivityChatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChatBinding bind(@NonNull View view, Object component) {
    // The cast relies on the library returning a binding made for this layout id.
    return (ActivityChatBinding)bind(component, view, R.layout.activity_chat);
  }
}
