/*
 * Hosts a BrandPrivilegeFragment for the type_id string received in the launching intent. onCreate
 * checks that id first: a missing or empty value shows an error message and closes the activity.
 * Otherwise showPrivilegeFragment builds the fragment, puts the id in its argument bundle and adds
 * it to the fragment_container view.
 */
package com.lordelix.activity.superRebate;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.lordelix.R;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.fragment.superRebate.BrandPrivilegeFragment;

public class BrandMoreShopsActivity extends NetBaseActivity {
    private String typeId;
    private BrandPrivilegeFragment privilegeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already in place while the base class
        // runs its own onCreate.
        title = "asdfasdf";
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_brand_more_shops);

        typeId = getIntent().getStringExtra("type_id");
        // TextUtils.isEmpty is true for both null and "", so an intent without the extra also
        // takes the error path.
        if (TextUtils.isEmpty(typeId)) {
            show(R.string.error);
            this.finish();
        } else {
            showPrivilegeFragment();
        }
    }

    public void showPrivilegeFragment() {
        privilegeFragment = new BrandPrivilegeFragment();

        LinearLayout fragmentContainer = (LinearLayout) findViewById(R.id.fragment_container);
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("type_id", typeId);
        // Arguments are attached before the commit, under the same "type_id" key the activity read
        // from its intent.
        privilegeFragment.setArguments(bundle);
        ft.add(R.id.fragment_container, privilegeFragment);
        ft.show(privilegeFragment);
        ft.commit();
    }
}
