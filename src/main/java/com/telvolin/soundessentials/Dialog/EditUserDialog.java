/*
 * Shows every stored user in a vertical list inside an untitled, transparent-background dialog
 * with a close button. onCreate styles the window, inflates the layout and then builds
 * EditUserDialogAdapter from the rows Database.getUserData returns, passing this dialog along with
 * them.
 */
package com.telvolin.soundessentials.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import com.telvolin.soundessentials.DataBase.Database;
import com.telvolin.soundessentials.R;
import com.telvolin.soundessentials.ViewAdapter.EditUserDialogAdapter;

/**
 * Lists the users; the adapter's buttons edit a user (AddUserActivity) or delete one with their
 * scores.
 */
public class EditUserDialog extends Dialog {
    /**
     * Kept from the constructor because the layout manager, the adapter and the Database all need
     * a Context.
     */
    private Context context;

    public EditUserDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView adds content, otherwise Android
        // throws, so this order cannot change.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        // The animation style is set on the window attributes before the dialog is shown, so it
        // applies to how this dialog enters and leaves.
        getWindow().getAttributes().windowAnimations = R.style.animationdialog;
        setContentView(R.layout.dialog_edit_user);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // A LinearLayoutManager defaults to vertical, so the users appear one per row.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // getUserData's placeholder at index 0 is dropped by the adapter.
        recyclerView.setAdapter(new EditUserDialogAdapter(context, new Database(context).getUserData(), this));

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
