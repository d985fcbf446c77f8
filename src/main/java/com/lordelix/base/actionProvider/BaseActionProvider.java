/*
 * Supplies a menu item with a two-entry submenu whose entries hand control to the hosting
 * activity: the first calls jumpToMain and the second calls jumpToMyService. Because hasSubMenu
 * returns true, the framework asks onPrepareSubMenu to fill the submenu before it shows, and
 * onCreateActionView supplies no custom view.
 */
package com.lordelix.base.actionProvider;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import com.lordelix.R;
import com.lordelix.base.activity.LordelixBaseActivity;

import androidx.core.view.ActionProvider;

/**
 * 提供溢出菜单的子菜单项，点击后交给GeihuiBaseActivity处理。
 */

public class BaseActionProvider extends ActionProvider
{

    public Context context;

    public BaseActionProvider(Context context)
    {
        super(context);
        this.context = context;
    }

    @Override
    public void onPrepareSubMenu(SubMenu subMenu)
    {

        // The submenu is prepared again each time it opens, so it is cleared first; without this
        // the two entries would pile up on every opening.
        subMenu.clear();
        // The casts assume the context given to the constructor is a LordelixBaseActivity; any other
        // context throws ClassCastException when an item is clicked.
        subMenu.add(0,0,0, R.string.bh).setIcon(R.mipmap.q2).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                ((LordelixBaseActivity)context).jumpToMain();
                // Returning true marks the click as handled.
                return true;
            }
        });
        subMenu.add(0,1,1, R.string.bi).setIcon(R.mipmap.V5).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                ((LordelixBaseActivity)context).jumpToMyService();
                return true;
            }
        });
    }

    @Override
    public boolean hasSubMenu()
    {
        return true;
    }

    @Override
    public View onCreateActionView()
    {
        return null;
    }

}
