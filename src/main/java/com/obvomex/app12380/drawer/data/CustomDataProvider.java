/*
 * Builds the navigation drawer's menu entries from drawer data read through AppDataBase, the
 * selected store's theme settings and the page list cached in SharedPreference. getInitialItems
 * produces the top-level list, and getSubItems with getSubData expands a group into its children.
 * getSpecificSubcategory and getSubcategoriesForListing build entry lists for a given title or
 * list. Categories with sub-categories become GroupItem and the rest become Item, and only
 * GroupItem counts as expandable. The static fields drawerItems, appsettings and
 * sub_categoriesArray are shared across calls, so each call sees whatever the previous call
 * stored.
 */
package com.obvomex.app12380.drawer.data;

import android.content.Context;
import android.text.Html;
import androidx.core.text.HtmlCompat;

import com.obvomex.app12380.ModelClasses.GenericDrawer.Data;
import com.obvomex.app12380.ModelClasses.GenericDrawer.DrawerItems;
import com.obvomex.app12380.ModelClasses.StoreModel.AppSettings;
import com.obvomex.app12380.R;
import com.obvomex.app12380.RoomDatabase.AppDataBase;
import com.obvomex.app12380.Utils.SharedPreference;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CustomDataProvider {
	/**
	 * Written by the worker threads in getInitialItems and getSpecificSubcategory and read after
	 * join, which makes the write visible to the caller.
	 */
	public static DrawerItems drawerItems;
	private static final int MAX_LEVELS = 3;

	public static ArrayList<Data> sub_categoriesArray = new ArrayList<>();
	private static final int LEVEL_1 = 1;
	private static final int LEVEL_2 = 2;
	private static final int LEVEL_3 = 3;
	private static List<BaseItem> mMenu = new ArrayList<BaseItem>();
	/**
	 * Starts as a default instance and is replaced only when the selected store has a theme, so a
	 * store without one keeps whatever settings were loaded last.
	 */
	public static AppSettings appsettings = new AppSettings();

	public static List<BaseItem> getInitialItems(Context context) {
		if (SharedPreference.Companion.getInstance().getSelectedStore() != null &&
				SharedPreference.Companion.getInstance().getSelectedStore().getTheme() != null) {
			appsettings =
					Objects.requireNonNull(SharedPreference.Companion.getInstance()
										.getSelectedStore()).getTheme().getApp_settings();
		}

		List<BaseItem> items = new ArrayList<BaseItem>();
		// The database read runs on its own thread while the caller blocks in join, so the method
		// stays synchronous but the query does not run on the calling thread. An interrupted join
		// is only logged, and drawerItems may then still hold the previous value.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					drawerItems = AppDataBase.Companion.getAppDatabase(context)
                            .drawerItemsDao().getDrawer();
				} catch (Exception e) {
					// Any read failure leaves drawerItems null, which selects the fallback branch
					// with no category entries.
					drawerItems = null;
				}
			}
		});
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (drawerItems!=null) {
		Data[] mData = drawerItems.getData();
		// Each category uses its array index as its number, so the first gets 0 and the second 1;
		// slug "uncategorized" is always skipped here, compared case-sensitively.
		for (int i = 0; i < mData.length; i++) {
			Data mData1 = mData[i];
			ArrayList<Data> sub_categories = mData1.getSub_categories();
			// With menu type "custom", categories appear only when custom categories are enabled
			// and a selected store has service type 3 or lower, so a service type of 4 drops every
			// category.
			if (appsettings.getMenu().getMenu_type().equals("custom")) {
				if (appsettings.getMenu().getCustom_menu_categories().getEnable()
						&& SharedPreference.Companion.getInstance().getSelectedStore() != null
						&& SharedPreference.Companion.getInstance().getSelectedStore().getService_type() <= 3) {
				if (sub_categories.size() > 0) {
					if (!mData1.getSlug().equals("uncategorized")) {
						items.add(new GroupItem(HtmlCompat.fromHtml(mData1.getTitle(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString(), i, 0, mData1));

					}
				} else {
					if (!mData1.getSlug().equals("uncategorized")) {
						items.add(new Item(HtmlCompat.fromHtml(mData1.getTitle(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString(), i, 0, mData1));
					}
				}
				}}else{
                // For other menu types every category is listed, except that for service types 4
                // and 5 entries whose object is "product" or "product_cat" are left out.
                if (sub_categories.size() > 0) {
                    if (!mData1.getSlug().equals("uncategorized")) {
						if (SharedPreference.Companion.getInstance().getSelectedStore() != null &&
								SharedPreference.Companion.getInstance().getSelectedStore().getService_type() > 3 &&
								SharedPreference.Companion.getInstance().getSelectedStore().getService_type() < 6) {
							if (!mData1.getObject().equals("product") && !mData1.getObject().equals("product_cat"))
								items.add(new GroupItem(HtmlCompat.fromHtml(mData1.getTitle(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString(), i, 0, mData1));
						} else {
							items.add(new GroupItem(HtmlCompat.fromHtml(mData1.getTitle(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString(), i, 0, mData1));
						}
                    }
                } else {
                    if (!mData1.getSlug().equals("uncategorized")) {
						if (SharedPreference.Companion.getInstance().getSelectedStore() != null &&
								SharedPreference.Companion.getInstance().getSelectedStore().getService_type() > 3 &&
								SharedPreference.Companion.getInstance().getSelectedStore().getService_type() < 6) {
							if (!mData1.getObject().equals("product") && !mData1.getObject().equals("product_cat"))
								items.add(new Item(HtmlCompat.fromHtml(mData1.getTitle(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString(), i, 0, mData1));
						}else{items.add(new Item(HtmlCompat.fromHtml(mData1.getTitle(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString(), i, 0, mData1));}
                    }
                }
            }
		}
		// Pages are numbered from 15 upward by position, so the third page gets 17; a page with a
		// null title is skipped but keeps its slot in the numbering.
		if (SharedPreference.Companion.getInstance().getPagesdataArrayList().size() > 0 && appsettings.getMenu().getCustom_menu_pages().getEnable()) {
			for (int i = 0; i < SharedPreference.Companion.getInstance().getPagesdataArrayList().size(); i++) {
				if (SharedPreference.Companion.getInstance().getPagesdataArrayList().get(i).getTitle() != null) {
					items.add(new Item(Html.fromHtml(SharedPreference.Companion.getInstance()
									.getPagesdataArrayList().get(i).getTitle().getRendered(), Html.FROM_HTML_MODE_LEGACY).toString(),
							i + 15, 0, new Data()));
				}
			}
		}
			// Fixed entries use fixed numbers: Blogs 14, My Orders 9, Login 12, My Account 8 and
			// Share App 11. Blogs needs a selected store whose service type is not 5 and the blogs
			// menu enabled; My Orders needs a store with service type 3 or lower.
			if (SharedPreference.Companion.getInstance().getSelectedStore() != null &&
					SharedPreference.Companion.getInstance().getSelectedStore().getService_type() != 5) {
				if (appsettings.getMenu().getCustom_menu_blogs().getEnable()) {
					items.add(new Item(context.getResources().getString(R.string.Blogs), 14, 0, new Data()));
				}
			}

			if (SharedPreference.Companion.getInstance().getSelectedStore() != null &&
					SharedPreference.Companion.getInstance().getSelectedStore().getService_type() <= 3)
				items.add(new Item(context.getResources().getString(R.string.My_Orders), 9, 0, new Data()));
			// Login is offered only while the disable flag is exactly 0; My Account and Share App
			// are added unconditionally after it.
			if (appsettings.getGeneral_settings().getDisable_login_signup_module()==0)
				items.add(new Item(context.getResources().getString(R.string.Login), 12, 0, new Data()));
			items.add(new Item(context.getResources().getString(R.string.My_Account), 8, 0, new Data()));

		items.add(new Item(context.getResources().getString(R.string.Share_App), 11, 0, new Data()));
		}else {
			// Builds the same page, blog, order, login, account and share entries without
			// categories; a page whose rendered title is null gets an empty label here instead.
			if (SharedPreference.Companion.getInstance().getPagesdataArrayList().size() > 0 && appsettings.getMenu().getCustom_menu_pages().getEnable()) {
				for (int i = 0; i < SharedPreference.Companion.getInstance().getPagesdataArrayList().size(); i++) {
					if (SharedPreference.Companion.getInstance().getPagesdataArrayList().get(i).getTitle() != null) {
						if (SharedPreference.Companion.getInstance().getPagesdataArrayList().get(i).getTitle().getRendered() != null) {
							items.add(new Item(HtmlCompat.fromHtml(SharedPreference.Companion.getInstance().getPagesdataArrayList().get(i).getTitle().getRendered(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString(), i + 15, 0, new Data()));
						} else {
							items.add(new Item(HtmlCompat.fromHtml("", HtmlCompat.FROM_HTML_MODE_LEGACY).toString(), i + 15, 0, new Data()));
						}
					}
				}
			}
			if (SharedPreference.Companion.getInstance().getSelectedStore() != null) {
				if (SharedPreference.Companion.getInstance().getSelectedStore().getService_type() != 5) {
					if (appsettings.getMenu().getCustom_menu_blogs().getEnable()) {
						items.add(new Item(context.getResources().getString(R.string.Blogs), 14, 0, new Data()));
					}
				}
			}
			if (SharedPreference.Companion.getInstance().getSelectedStore() != null) {
				if (SharedPreference.Companion.getInstance().getSelectedStore().getService_type() <= 3)
					items.add(new Item(context.getResources().getString(R.string.My_Orders), 9, 0, new Data()));
			}

			if (appsettings.getGeneral_settings().getDisable_login_signup_module()==0)
				items.add(new Item(context.getResources().getString(R.string.Login), 12, 0, new Data()));
			items.add(new Item(context.getResources().getString(R.string.My_Account), 8, 0, new Data()));
			items.add(new Item(context.getResources().getString(R.string.Share_App), 11, 0, new Data()));
			}
		return items;

	}

	/**
	 * Converts a list of categories into entries numbered by index, skipping slug "uncategorized"
	 * in any letter case; a null or empty list gives an empty result.
	 */
	public static List<BaseItem> getSubcategoriesForListing(Context context, ArrayList<Data> mData1) {
		List<BaseItem> items = new ArrayList<>();
		if (mData1!=null) {
		for (int i = 0; i < mData1.size(); i++) {
			Data mData = mData1.get(i);
			ArrayList<Data> sub_categories = mData.getSub_categories();
			// Overwritten on every pass, so after the loop the shared field holds the
			// sub-categories of the last element, or keeps its old value when the list is empty.
			sub_categoriesArray = sub_categories;
			if (sub_categories.size() > 0) {
				if (!mData.getSlug().equalsIgnoreCase("uncategorized"))
					items.add(new GroupItem(HtmlCompat.fromHtml(mData.getTitle(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString(), i, 0, mData));
			} else {
				if (!mData.getSlug().equalsIgnoreCase("uncategorized"))
					items.add(new Item(HtmlCompat.fromHtml(mData.getTitle(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString(), i, 0, mData));
			}
		}
		}
		return items;

	}

	/**
	 * Returns entries for the children of the first top-level category that has sub-categories and
	 * whose raw title equals title exactly, or an empty list if none matches or no drawer data was
	 * read. Unlike getInitialItems, an exception from the database read is not caught inside the
	 * worker thread.
	 */
	public static List<BaseItem> getSpecificSubcategory(String title, Context context) {
		List<BaseItem> mMenu = new ArrayList<>();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				drawerItems = AppDataBase.Companion.getAppDatabase(context)
                        .drawerItemsDao().getDrawer();
			}
		});
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (drawerItems!=null) {
		Data[] mData = drawerItems.getData();
		for (int i = 0; i < mData.length; i++) {
			Data mData1 = mData[i];
			ArrayList<Data> sub_categories = mData1.getSub_categories();
			if (sub_categories.size() > 0) {
				if (mData1.getTitle().equals(title)) {
					// Children are numbered by position from 0; when copying throws, the exception
					// is only logged and the partly filled copy is still used.
					int i1 = 0;
					for (Data tempData : sub_categories) {
						Data newData = new Data();
						try {
							copyObject(tempData, newData);
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (NoSuchFieldException e) {
							e.printStackTrace();
						}
						if (newData.getSub_categories().size() > 0)
							mMenu.add(
									new GroupItem(HtmlCompat.fromHtml(tempData.getTitle(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString(), i1++, 1, newData));
						else
							mMenu.add(
									new Item(HtmlCompat.fromHtml(tempData.getTitle(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString(), i1++, 0, newData));
					}
					return mMenu;
				}
			}
		}
		}
		return mMenu;
	}

	public static List<BaseItem> getSubItems(BaseItem pItem) {
		List<BaseItem> items = new ArrayList<BaseItem>();
		int level = ((GroupItem) pItem).getLevel();
		int expectedChildLevel = level + 1;
		String title = pItem.getName();
		int cat = pItem.getCat();
		Data data = pItem.getData();
		if (!(pItem instanceof GroupItem)) {
			throw new IllegalArgumentException("GroupItem required");
		}

		// A group at level 3 or deeper yields null rather than an empty list, so callers must
		// handle both.
		if (((GroupItem) pItem).getLevel() >= MAX_LEVELS) {
			return null; // maximum depth reached
		}

		// A level-0 group with a non-empty title, or a level-1 group, gets children; for deeper
		// groups the returned list stays empty.
		switch (expectedChildLevel) {
case LEVEL_1:
		// A null title throws NullPointerException from this String switch.
		switch (title) {
		case "":
			return items;
		}
			items = getSubData(data);
		break;
case LEVEL_2:
		switch (title + cat) {}
			items = getSubData(data);
		break;

}
		return items;
		}

		public static boolean isExpandable (BaseItem pItem){
			if (pItem instanceof GroupItem) {
				return true;
			}
			return false;
		}

		/**
		 * Turns each direct sub-category of data into an entry, a GroupItem when it has children
		 * of its own, passing the same numbers 0 and 1 for every child; null data gives an empty
		 * list.
		 */
		private static List<BaseItem> getSubData (Data data){

			List<BaseItem> items = new ArrayList<BaseItem>();
			if (data != null) {
				ArrayList<Data> sub_categories = data.getSub_categories();
				for (int i = 0; i < sub_categories.size(); i++) {
					Data mData = sub_categories.get(i);
					Data newData = new Data();
					try {
						copyObject(mData, newData);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
					if (mData.getSub_categories().size() > 0)
						items.add(new GroupItem(HtmlCompat.fromHtml(mData.getTitle(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString(), 0, 1, mData));
					else
						items.add(new Item(HtmlCompat.fromHtml(mData.getTitle(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString(), 0, 1, mData));
				}
			}
			return items;
		}

		// Copies every declared field value of source into the same-named field of destination.
		public static void copyObject (Object source, Object destination) throws IllegalArgumentException,
		IllegalAccessException ,NoSuchFieldException, SecurityException {
	// Only fields declared on the source's own class are visited, and each must also be declared
	// on the destination's class, or NoSuchFieldException stops the copy part-way. Values are
	// assigned as they are, so lists and other objects end up shared between source and copy.
	Field[] declaredFields = source.getClass().getDeclaredFields();
	for (Field field : declaredFields) {
		Field field1 = destination.getClass().getDeclaredField(field.getName());
		field1.setAccessible(true);
		setField(destination, field.getName(),field.get(source));
	}
}

/**
 * Looks for fieldName on the target's class and then up its superclasses, sets the first match and
 * reports whether the value was stored. A missing field or refused access returns false, while a
 * value of the wrong type still throws IllegalArgumentException from Field.set.
 */
public static boolean setField(Object targetObject, String fieldName, Object fieldValue) {
	Field field;
	try {
		field = targetObject.getClass().getDeclaredField(fieldName);
	} catch (NoSuchFieldException e) {
		field = null;
	}
	Class<?> superClass = targetObject.getClass().getSuperclass();
	while (field == null && superClass != null) {
		try {
			field = superClass.getDeclaredField(fieldName);
		} catch (NoSuchFieldException e) {
			superClass = superClass.getSuperclass();
		}
	}
	if (field == null) {
		return false;
	}
	field.setAccessible(true);
	try {
		field.set(targetObject, fieldValue);
		return true;
	} catch (IllegalAccessException e) {
		return false;
	}
}

}
