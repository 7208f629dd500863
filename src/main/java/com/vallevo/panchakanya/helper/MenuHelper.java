/*
 * Builds the side menu and the grid menu as lists of Menu items. Each list pairs two string-array
 * resources, names and font icons, with a hard-coded list of ids by position. Both methods rely on
 * the resource arrays being in the same order as their id lists. The ids are the constants
 * declared here.
 */
package com.vallevo.panchakanya.helper;

import android.content.Context;

import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.model.Menu;
import com.vallevo.panchakanya.model.interfaces.MenuItem;

import java.util.ArrayList;

public class MenuHelper {

    /**
     * Only ids 1 to 7 are given to entries built here; zero goes to none of them.
     */
    public static final int NOT_MENU_ID = 0;
    public static final int ID_ABOUT = 1;
    public static final int ID_PRODUCTS = 2;
    public static final int ID_QUOTATION = 3;
    public static final int ID_NEWS = 4;
    public static final int ID_CONTACT_US = 5;
    public static final int ID_FEEDBACK = 6;
    public static final int ID_HOME = 7;

    public static ArrayList<MenuItem> fetchMenuItems(Context context){
        ArrayList<MenuItem> sideMenus=new ArrayList<>();
        String[] menuArray=context.getResources().getStringArray(R.array.side_menu_item_name);
        String[] menuIconArray=context.getResources().getStringArray(R.array.side_menu_item_font_icon);
        //hardcoded ids, in the order of the menu array
        ArrayList<Integer> menuId=new ArrayList<Integer>(){
            {
                add(ID_HOME);
                add(ID_ABOUT);
                add(ID_PRODUCTS);
                add(ID_QUOTATION);
                add(ID_NEWS);
                add(ID_CONTACT_US);
                add(ID_FEEDBACK);
            }
        };

        // The loop follows the name array, so position 0 gets ID_HOME, position 1 ID_ABOUT, and so
        // on. A name array longer than seven, or longer than the icon array, throws an index
        // exception.
        for (int i = 0; i < menuArray.length; i++) {
            sideMenus.add(new Menu(menuId.get(i),menuArray[i],menuIconArray[i]));
        }
        return sideMenus;
    }


    /**
     * Fetches the menus listed in the grid (all the menus except the HOME menu)
     */
    public static ArrayList<MenuItem> fetchGridMenuItems(Context context){
        ArrayList<MenuItem> sideMenus=new ArrayList<>();
        String[] menuArray=context.getResources().getStringArray(R.array.grid_menu_item_name);
        String[] menuIconArray=context.getResources().getStringArray(R.array.grid_menu_item_font_icon);
        //hardcoded ids, in the order of the menu array
        ArrayList<Integer> menuId=new ArrayList<Integer>(){
            {
                add(ID_ABOUT);
                add(ID_PRODUCTS);
                add(ID_QUOTATION);
                add(ID_NEWS);
                add(ID_CONTACT_US);
                add(ID_FEEDBACK);
            }
        };

        // The pairing is the same but without HOME, so position 0 gets ID_ABOUT. More than six
        // grid names would run past this id list.
        for (int i = 0; i < menuArray.length; i++) {
            sideMenus.add(new Menu(menuId.get(i),menuArray[i],menuIconArray[i]));
        }
        return sideMenus;
    }

}
