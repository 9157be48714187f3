/*
 * Navigation screen that opens one of three other screens. onCreate sets the layout and header,
 * loadUiElements finds the two buttons and the stock row, and declarations then attaches their
 * click listeners. Stock opens StockCardActivity, Place Order opens PlaceOrderActivity and Returns
 * opens ReturnsCardsActivity, each started on top of this screen with no extras.
 */
package com.pos.bluecard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pos.bluecard.R;

public class OrderActivity extends AppCompatActivity {

    private LinearLayout llSoldCards, llTotalCards;
    private Button tvPlaceOrder, tvReturns;
    private LinearLayout llStock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        setHeader();
        loadUiElements();
        // Must follow loadUiElements, since it sets listeners on the views found there and would
        // fail on unassigned fields.
        declarations();
    }

    private void declarations() {
        llStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderActivity.this, StockCardActivity.class);
                startActivity(intent);
            }
        });

        tvPlaceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderActivity.this, PlaceOrderActivity.class);
                startActivity(intent);
            }
        });

        tvReturns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderActivity.this, ReturnsCardsActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Finds only the three clickable views that declarations uses.
     */
    private void loadUiElements() {
        tvPlaceOrder = findViewById(R.id.btnPlaceOrder);
        tvReturns = findViewById(R.id.btnReturns);
        llStock = findViewById(R.id.llStock);
    }

    private void setHeader() {
        final View view = findViewById(R.id.header);
        ImageView ivBack = view.findViewById(R.id.ivBack);
        TextView tvName = view.findViewById(R.id.tvUserNo);
        tvName.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back simply runs the default back handling.
                onBackPressed();
            }
        });
        TextView tvPage = view.findViewById(R.id.tvPage);
        // The page title is set to empty text, so the header shows no title on this screen.
        tvPage.setText("");
    }
}
