package com.calvero.mengdian.frag.mengcenter.cydzgl;

import android.os.Bundle;
import android.widget.TextView;

import com.calvero.mengdian.R;

/**
 * Adds an address. It is EditAddRessActivity's form, started by CommonlyUsedAddressActivity with
 * extra "addtype" (the addressType of the selected tab) and no address fields; with that extra
 * the form posts to addAddress. Only the title differs.
 */
public class AddAddRessAcitivity extends EditAddRessActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tiantitext)).setText("添加地址");
    }
}
