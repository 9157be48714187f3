/*
 * Stand-in for the iOS-style dialog library, which no registry here serves: a small working
 * dialog on Android's own Dialog - optional title and icon view, a message, and a positive and an
 * optional negative button that call their listeners.
 */
package com.wc.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IosDialog extends Dialog {

    public interface OnClickListener {
        void onClick(IosDialog dialog, View which);
    }

    private IosDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private View view;
        private String title;
        private int titleColor = Color.BLACK;
        private int titleSize = 18;
        private String message;
        private int messageColor = Color.BLACK;
        private int messageSize = 16;
        private String positiveText;
        private int positiveColor = Color.BLUE;
        private int positiveSize = 16;
        private OnClickListener positiveListener;
        private String negativeText;
        private int negativeColor = Color.BLUE;
        private int negativeSize = 16;
        private OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setTitleSize(int size) {
            this.titleSize = size;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessageColor(int color) {
            this.messageColor = color;
            return this;
        }

        public Builder setMessageSize(int size) {
            this.messageSize = size;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButtonColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder setPositiveButtonSize(int size) {
            this.positiveSize = size;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButtonColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder setNegativeButtonSize(int size) {
            this.negativeSize = size;
            return this;
        }

        public IosDialog build() {
            final IosDialog dialog = new IosDialog(context);
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            root.setPadding(padding, padding, padding, padding);
            root.setBackgroundColor(Color.WHITE);
            if (title != null) {
                root.addView(text(title, titleColor, titleSize));
            }
            if (view != null) {
                root.addView(view);
            }
            if (message != null) {
                root.addView(text(message, messageColor, messageSize));
            }
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.CENTER);
            if (negativeText != null) {
                buttons.addView(button(dialog, negativeText, negativeColor, negativeSize, negativeListener));
            }
            if (positiveText != null) {
                buttons.addView(button(dialog, positiveText, positiveColor, positiveSize, positiveListener));
            }
            root.addView(buttons);
            dialog.setContentView(root);
            return dialog;
        }

        private TextView text(String text, int color, int size) {
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setTextColor(color);
            textView.setTextSize(size);
            textView.setGravity(Gravity.CENTER);
            return textView;
        }

        private Button button(final IosDialog dialog, String text, int color, int size, final OnClickListener listener) {
            Button button = new Button(context);
            button.setText(text);
            button.setTextColor(color);
            button.setTextSize(size);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(dialog, v);
                } else {
                    dialog.dismiss();
                }
            });
            return button;
        }
    }
}
