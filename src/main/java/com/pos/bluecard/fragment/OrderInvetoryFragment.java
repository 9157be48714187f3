/*
 * Turns the order and inventory screen into a menu that launches other activities, one for each of
 * six tappable views. onCreateView inflates the layout, then loadUiElements finds the two buttons
 * and four row layouts and stores them in fields, and only after that does declarations attach a
 * click listener to each field. Each listener builds an explicit Intent from the hosting activity
 * to one fixed target activity and starts it with no extras. Nothing comes back to this fragment.
 */
package com.pos.bluecard.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.pos.bluecard.R;
import com.pos.bluecard.activity.PlaceOrderActivity;
import com.pos.bluecard.activity.ReturnCardsActivity;
import com.pos.bluecard.activity.ReturnRequestActivity;
import com.pos.bluecard.activity.ReturnsCardsActivity;
import com.pos.bluecard.activity.SoldCardActivity;
import com.pos.bluecard.activity.StockCardActivity;

public class OrderInvetoryFragment extends Fragment {

    /**
     * Kept as fields so declarations can reach the views that loadUiElements found; they stay null
     * until onCreateView has run.
     */
    private Button tvPlaceOrder, tvReturns;
    private LinearLayout llReturn, llSold, llStock, llReturnRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_order, container, false);
        // The lookup has to run first, because declarations calls setOnClickListener on these
        // fields and would otherwise hit null references.
        loadUiElements(view);
        declarations(view);
        return view;
    }

    private void declarations(View view) {

        // The llReturn row opens ReturnCardsActivity, which is a different class from the
        // ReturnsCardsActivity that the returns button opens further down.
        llReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity() supplies the hosting activity as the Intent's context, so the new
                // screen is stacked on top of the one holding this fragment.
                Intent returns = new Intent(getActivity(), ReturnCardsActivity.class);
                startActivity(returns);
            }
        });

        llSold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sold = new Intent(getActivity(), SoldCardActivity.class);
                startActivity(sold);
            }
        });

        llStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent stock = new Intent(getActivity(), StockCardActivity.class);
                startActivity(stock);
            }
        });

        llReturnRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnRequest = new Intent(getActivity(), ReturnRequestActivity.class);
                startActivity(returnRequest);
            }
        });

        tvPlaceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent place = new Intent(getActivity(), PlaceOrderActivity.class);
                startActivity(place);
            }
        });

        // The returns button goes to ReturnsCardsActivity (Returns, plural), not to the
        // ReturnCardsActivity reached from the llReturn row.
        tvReturns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ret = new Intent(getActivity(), ReturnsCardsActivity.class);
                startActivity(ret);
            }
        });
    }

    /**
     * Each field is bound to the view with the matching id inside the inflated activity_order
     * layout; findViewById returns null for an id the layout lacks.
     */
    private void loadUiElements(View view) {
        tvPlaceOrder = view.findViewById(R.id.btnPlaceOrder);
        tvReturns = view.findViewById(R.id.btnReturns);
        llReturn = view.findViewById(R.id.llReturn);
        llSold = view.findViewById(R.id.llSold);
        llStock = view.findViewById(R.id.llStock);
        llReturnRequest = view.findViewById(R.id.llReturnRequest);
    }
}
