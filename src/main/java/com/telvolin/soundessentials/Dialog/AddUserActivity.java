/*
 * Shows a form for a user's name, age, gender and avatar, and writes it to the database as a new
 * row or as changes to an existing one, chosen by the isEditUser extra. The avatar is held as a
 * mipmap entry name: AvatarDialog reports a picked resource id through imageAvatar, which turns it
 * into that name. saveUser stores that name only after checking that the user name is not empty
 * and not taken.
 */
package com.telvolin.soundessentials.Dialog;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.telvolin.soundessentials.DataBase.Database;
import com.telvolin.soundessentials.R;

/**
 * Adds a user, or edits one when started with isEditUser (extras sent by EditUserDialogAdapter).
 * The avatar is stored as its mipmap name, which the user adapters look up.
 */
public class AddUserActivity extends AppCompatActivity {
    private EditText edt_name, edt_age;
    private RadioButton radio_male, radio_female;
    private ImageView img_avatar;
    /**
     * Empty until an avatar is picked or an edited user's image extra is loaded; saved as it is,
     * so a user can be stored with no avatar.
     */
    private String avatarName = "";
    private String userId, oldName;
    private boolean isEditUser;
    private Database database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user);
        edt_name = findViewById(R.id.edt_name);
        edt_age = findViewById(R.id.edt_age);
        radio_male = findViewById(R.id.radio_male);
        radio_female = findViewById(R.id.radio_female);
        img_avatar = findViewById(R.id.img_avatar);
        Button btn_save = findViewById(R.id.btn_save);
        Button btn_cancel = findViewById(R.id.btn_cancel);
        database = new Database(this);

        // Without the extra the form starts empty and saving inserts a new user.
        isEditUser = getIntent().getBooleanExtra("isEditUser", false);
        if (isEditUser) {
            userId = getIntent().getStringExtra("UserId");
            oldName = getIntent().getStringExtra("UserName");
            edt_name.setText(oldName);
            edt_age.setText(getIntent().getStringExtra("UserAge"));
            String gender = getIntent().getStringExtra("UserGender");
            // A gender other than Male or Female leaves both buttons unchecked.
            radio_male.setChecked("Male".equals(gender));
            radio_female.setChecked("Female".equals(gender));
            String image = getIntent().getStringExtra("UserImage");
            // Kept as is unless another avatar is picked; only a mipmap name is shown.
            avatarName = image == null ? "" : image;
            // getIdentifier returns 0 for an empty or unknown name, so such an image is kept in
            // avatarName but nothing is shown.
            int imageId = getResources().getIdentifier(avatarName, "mipmap", getPackageName());
            if (imageId > 0) {
                imageAvatar(imageId);
            }
        }

        img_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AvatarDialog(AddUserActivity.this, "").show();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveUser();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Called by AvatarDialog with the picked avatar's mipmap id.
     */
    public void imageAvatar(int avatarId) {
        img_avatar.setImageResource(avatarId);
        // Stores the entry name, for example ic_avatar for R.mipmap.ic_avatar, the form that the
        // edit path looks up again with getIdentifier.
        avatarName = getResources().getResourceEntryName(avatarId);
    }

    private void saveUser() {
        String name = edt_name.getText().toString().trim();
        String age = edt_age.getText().toString().trim();
        // Gender is saved as an empty string when neither button is checked.
        String gender = radio_male.isChecked() ? "Male" : radio_female.isChecked() ? "Female" : "";
        if (name.equals("")) {
            Toast.makeText(this, "Please enter a name", Toast.LENGTH_SHORT).show();
            return;
        }
        // Keeping the edited user's own name is allowed; any other existing name is refused.
        if (!(isEditUser && name.equals(oldName)) && database.check_exist_name(name)) {
            Toast.makeText(this, "This name already exists", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isEditUser) {
            // Updates the row for the userId passed in; age is stored as the entered text and may
            // be empty.
            database.updateUser(userId, name, age, avatarName, gender);
        } else {
            database.insertUserData_DB(name, age, avatarName, gender);
        }
        // Closes only after a successful save; an empty or taken name keeps the form open.
        finish();
    }
}
