/*
 * Lists bank cards supplied as string maps, showing a bank logo, the bank name and the last four
 * characters of the card code. The logo is picked from five bundled drawables by the 1-based
 * "bank_type" value, and rows are recycled through a ViewHolder in the view tag.
 */
package com.renvelio.Modle.adapter;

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
    private Context context;
    /**
     * Indexed by bank_type minus one, so valid types run from 1 to 5; any other number, or text
     * that Integer.valueOf cannot parse, throws.
     */
    private int[] bitmap = {R.drawable.left_zgbank, R.drawable.left_nybank, R.drawable.left_jsbank, R.drawable.left_icbc, R.drawable.left_zsbank};
    private List<HashMap<String, String>> bankList = new ArrayList<>();
    private LayoutInflater inflater;

    public BankAdapter(Context context, List<HashMap<String, String>> bankList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.bankList = bankList;
    }
    @Override
    public int getCount() {
        return bankList.size();
    }

    @Override
    public Object getItem(int position) {
        return bankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_mybank, null);
            holder = new ViewHolder();
            holder.BankImg=(ImageView)convertView.findViewById(R.id.BankImg);
            holder.BankName=(TextView) convertView.findViewById(R.id.BankName);
            holder.BankNum=(TextView)convertView.findViewById(R.id.BankNum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String,String> bank=bankList.get(position);
        // Type "3" maps to bitmap[2], the third drawable; the bitmap is decoded again on every
        // bind.
        Bitmap map = BitmapFactory.decodeResource(context.getResources(),bitmap[Integer.valueOf(bank.get("bank_type"))-1]);
        holder.BankImg.setImageBitmap(map);
        holder.BankName.setText(String.valueOf(bank.get("bank_name")));
        String s =String.valueOf(bank.get("bank_code")) ;
        // Keeps only the last four characters, so "12345678" shows "5678"; a code shorter than
        // four characters makes substring throw.
        String code=s.substring(s.length()-4,s.length());
        holder.BankNum.setText(code);

        return convertView;
    }
    class ViewHolder {
        private  ImageView BankImg;
        private TextView BankNum,BankName;

    }
}
