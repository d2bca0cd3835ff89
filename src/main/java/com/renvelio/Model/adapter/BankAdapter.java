/*
 * Shows saved bank cards from maps of strings. Each row has a bank icon chosen by "bank_type", the
 * "bank_name" text and the last four characters of "bank_code". Rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.renvelio.Model.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BankAdapter extends BaseAdapter {

    private List<HashMap<String,String>> bankList = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Icons are indexed by bank_type minus one, so only types 1 to 5 have an entry and any other
     * value goes out of bounds.
     */
    private int [] bitmap = new int []{R.drawable.left_zgbank,R.drawable.left_nybank,R.drawable.left_jsbank,
                                      R.drawable.left_icbc,R.drawable.left_zsbank};
    private Context context;

    public BankAdapter(Context context, List<HashMap<String, String>> bankList){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.bankList  = bankList;
    }
    @Override
    public int getCount() {
        return bankList.size();
    }

    @Override
    public Object getItem(int i) {
        return bankList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view ==null){
            view = inflater.inflate(R.layout.item_mybank,null);
            holder = new ViewHolder();
            holder.BankImg = (ImageView) view.findViewById(R.id.BankImg);
            holder.BankName = (TextView) view.findViewById(R.id.BankName);
            holder.BankNum = (TextView) view.findViewById(R.id.BankNum);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        HashMap<String,String> stringStringHashMap = bankList.get(i);
        // bank_type 从 1 开始，对应 bitmap 数组的下标
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), this.bitmap[Integer.valueOf(stringStringHashMap.get("bank_type"))-1]);
        // decodeResource decodes the drawable again on every bind, giving a new Bitmap each time a
        // row is shown.
        holder.BankImg.setImageBitmap(bitmap);
        holder.BankName.setText(String.valueOf(stringStringHashMap.get("bank_name")));
        String bank_code = String.valueOf(stringStringHashMap.get("bank_code"));
        // Only the final four characters are shown, so "6222001234" gives "1234". A code shorter
        // than four characters makes substring throw; a missing key becomes the text "null"
        // through String.valueOf, which is four characters long and is shown whole.
        String s = bank_code.substring(bank_code.length()-4, bank_code.length());
        holder.BankNum.setText(s);
        return view;
    }
    /**
     * Child views of one inflated bank row.
     */
    class ViewHolder{
        private ImageView BankImg;
        private TextView BankName,BankNum;
    }
}
