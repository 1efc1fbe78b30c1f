/*
 * Keeps a per-user cart in the local SQLite database "PickCart", in table checkedItemT2. The
 * constructor opens or creates the database and table. addRemoveProduct writes a row keyed by p_id
 * and user_id, and the two getCheckedItem overloads read one product or all of the user's products
 * back as M_Product objects. uncheckItem removes one product and placeOrder empties the user's
 * cart. deleteAllData clears every user's rows and then closes the handle, so this instance cannot
 * be used afterwards.
 */
package com.dravonix.com.Util;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dravonix.com.Model.M_Product;

import java.util.ArrayList;

public class ConnectionDB
{
    /**
     * Every read and write is scoped to this id. A null or blank value makes the add and read
     * methods do nothing.
     */
    String user_id;
    SQLiteDatabase db;
    openHelper helper;

    /**
     * The lint suppression covers passing an SQLiteDatabase flag where lint expects a Context mode
     * constant.
     */
    @SuppressLint("WrongConstant")
    public ConnectionDB(Context context,String uuserid)
    {
        this.user_id = uuserid;
        try
        {
            db =context.openOrCreateDatabase("PickCart", SQLiteDatabase.CREATE_IF_NECESSARY, null);
            // IF NOT EXISTS lets every new instance run this statement safely against an existing
            // database.
            db.execSQL("CREATE TABLE IF NOT EXISTS checkedItemT2 "
                        + "     (id   INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "main_cat_id Integer,"
                        + "cat_id Integer,"
                        + "subcat_id Integer,"
                        + "store_id Integer,"
                        + "p_id Integer,"
                        + "name String,"
                        + "image String,"
                        + "user_id String,"
                        + "mrp String,"
                        + "selling_price String,"
                        + "minimum_amount String,"
                        + "qty Integer)");

                db = helper.getWritableDatabase();
        }catch (Exception e){}
    }

    public void addRemoveProduct(M_Product product)
    {
        // With no user id, the call returns without writing anything, so items added before login
        // are not stored.
        if (user_id != null && user_id.trim().length()>0)
        {
            ContentValues cv = new ContentValues();
            cv.put("main_cat_id", product.getMain_cat_id());
            cv.put("cat_id", product.getCat_id());
            cv.put("subcat_id", product.getSubcat_id());
            cv.put("store_id", product.getStore_id());
            cv.put("p_id", product.getId());
            cv.put("name", product.getName());
            cv.put("image", product.getImage());
            cv.put("qty", product.getQty());
            cv.put("mrp", product.getMrp());
            cv.put("selling_price", product.getSelling_price());
            cv.put("minimum_amount", product.getMinimum_amount());
            cv.put("user_id", user_id);

            // Update first, then insert if nothing matched. The first add of product 42 updates 0
            // rows and inserts; later adds update that 1 row. The table has no unique constraint
            // on p_id and user_id, so this check is what keeps one row per product per user.
            int rowsUpdated = db.update("checkedItemT2", cv, "p_id=? and user_id=?", new String[]{String.valueOf(product.getId()), user_id});
            if (rowsUpdated == 0)
            {
                db.insert("checkedItemT2", null, cv);
            }
        }
    }

    /**
     * Returns the number of rows removed. With a null user_id, String.valueOf yields the text
     * "null", which matches no row written by addRemoveProduct.
     */
    public int uncheckItem(String item)
    {
        return db.delete("checkedItemT2", "p_id=? and user_id=?",
                new String[]{String.valueOf(item), String.valueOf(user_id)});
    }

    /**
     * Removes only this user's rows and returns how many were deleted. Other users' carts stay.
     */
    public int placeOrder()
    {
        return db.delete("checkedItemT2", "user_id=?", new String[]{String.valueOf(user_id)});
    }

    public void deleteAllData()
    {
        try
        {
            // This deletes rows for every user, unlike placeOrder. The close that follows leaves
            // db unusable for the rest of this object's life.
            db.execSQL("delete from checkedItemT2");
            db.close();
        }catch (Exception d){}
    }

    /**
     * Returns null when the user id is blank or no row matches.
     */
    public M_Product getCheckedItem(String pid)
    {
        M_Product ser_model = null;
        if (user_id != null && user_id.trim().length()>0) {
            String selectQuery = "SELECT * FROM checkedItemT2 where p_id=?  and user_id=?";
            Cursor cu = db.rawQuery(selectQuery, new String[]{String.valueOf(pid), user_id});
            try {
                if (cu.moveToFirst()) {
                    // Each row overwrites ser_model, so if duplicates existed the last one would
                    // win. The upsert normally leaves at most one row.
                    do {
                        ser_model = new M_Product();
                        ser_model.setId(cu.getString(cu.getColumnIndex("p_id")));
                        ser_model.setQty(cu.getInt(cu.getColumnIndex("qty")));
                        ser_model.setName(cu.getString(cu.getColumnIndex("name")));
                        ser_model.setImage(cu.getString(cu.getColumnIndex("image")));
                        // The id columns are declared Integer but read with getString. SQLite
                        // converts the stored value to text on read.
                        ser_model.setSubcat_id(cu.getString(cu.getColumnIndex("subcat_id")));
                        ser_model.setStore_id(cu.getString(cu.getColumnIndex("store_id")));
                        ser_model.setCat_id(cu.getString(cu.getColumnIndex("cat_id")));
                        ser_model.setMain_cat_id(cu.getString(cu.getColumnIndex("main_cat_id")));
                        ser_model.setMrp(cu.getString(cu.getColumnIndex("mrp")));
                        ser_model.setSelling_price(cu.getString(cu.getColumnIndex("selling_price")));
                        ser_model.setMinimum_amount(cu.getString(cu.getColumnIndex("minimum_amount")));

                    } while (cu.moveToNext());
                    cu.close();
                }
            } catch (Exception e) {
                System.out.println("Exception e" + e);
            } finally {
                cu.close();
            }
        }
        return ser_model;
    }

    /**
     * Returns an empty list, never null, when the user id is blank or the cart has no rows.
     */
    public ArrayList<M_Product> getCheckedItem()
    {
        ArrayList<M_Product> listModel = new ArrayList<>();

        if (user_id != null && user_id.trim().length()>0)
        {
            String selectQuery = "SELECT * FROM checkedItemT2 where user_id=?";
            Cursor cu = db.rawQuery(selectQuery, new String[]{user_id});
            try
            {
                if (cu.moveToFirst())
                {
                    do
                    {
                        M_Product ser_model = new M_Product();
                        M_Product mp = new M_Product();

                        ser_model.setId(cu.getString(cu.getColumnIndex("p_id")));
                        ser_model.setQty(cu.getInt(cu.getColumnIndex("qty")));
                        ser_model.setName(cu.getString(cu.getColumnIndex("name")));
                        ser_model.setImage(cu.getString(cu.getColumnIndex("image")));
                        ser_model.setSubcat_id(cu.getString(cu.getColumnIndex("subcat_id")));
                        ser_model.setStore_id(cu.getString(cu.getColumnIndex("store_id")));
                        ser_model.setCat_id(cu.getString(cu.getColumnIndex("cat_id")));
                        ser_model.setMain_cat_id(cu.getString(cu.getColumnIndex("main_cat_id")));
                        ser_model.setMrp(cu.getString(cu.getColumnIndex("mrp")));
                        ser_model.setSelling_price(cu.getString(cu.getColumnIndex("selling_price")));
                        ser_model.setMinimum_amount(cu.getString(cu.getColumnIndex("minimum_amount")));

                        listModel.add(ser_model);
                    } while (cu.moveToNext());


                    cu.close();
                }
            }catch (Exception e){
                System.out.println("Exception "+e);
            }
            finally {
                cu.close();
            }
        }
        return listModel;
    }




}
