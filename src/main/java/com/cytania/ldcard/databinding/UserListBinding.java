package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytania.ldcard.R;
import com.lxj.xpopup.widget.VerticalRecyclerView;

/**
 * Binding for user_list, a LinearLayout root with five required children.
 */
public final class UserListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final VerticalRecyclerView recyclerView;
    @NonNull
    public final Button userAdd;
    @NonNull
    public final ImageView userHead;
    @NonNull
    public final Button userLogout;
    @NonNull
    public final TextView userName;

    private UserListBinding(@NonNull LinearLayout rootView, @NonNull VerticalRecyclerView recyclerView,
            @NonNull Button userAdd, @NonNull ImageView userHead, @NonNull Button userLogout,
            @NonNull TextView userName) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.userAdd = userAdd;
        this.userHead = userHead;
        this.userLogout = userLogout;
        this.userName = userName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is added to the parent by hand, not through inflate, so root stays the
        // LinearLayout that bind() casts. A null parent with attachToParent true throws.
        View root = inflater.inflate(R.layout.user_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookups stop at the first missing view, and that view's resource name goes into the
     * exception. rootView must be a LinearLayout for the final cast to succeed.
     */
    @NonNull
    public static UserListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.recyclerView;
            // VerticalRecyclerView here is the xpopup widget, not the leanback grid used in
            // TvVlcPlayerBinding, even though both come from the same ID name recyclerView.
            VerticalRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.user_add;
            Button userAdd = ViewBindings.findChildViewById(rootView, id);
            if (userAdd == null) {
                break missingId;
            }

            id = R.id.user_head;
            ImageView userHead = ViewBindings.findChildViewById(rootView, id);
            if (userHead == null) {
                break missingId;
            }

            id = R.id.user_logout;
            Button userLogout = ViewBindings.findChildViewById(rootView, id);
            if (userLogout == null) {
                break missingId;
            }

            id = R.id.user_name;
            TextView userName = ViewBindings.findChildViewById(rootView, id);
            if (userName == null) {
                break missingId;
            }

            // All four of the other parameters after rootView are views, and userAdd and
            // userLogout are both Buttons. Swapping those two in this call would still compile.
            return new UserListBinding((LinearLayout) rootView, recyclerView, userAdd, userHead,
                    userLogout, userName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
