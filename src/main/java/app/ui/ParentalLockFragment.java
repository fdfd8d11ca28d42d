/*
 * Inflates the parental lock screen and wires its change-password button. The left key goes to
 * FocusLeftKeyListener, and clicks go to PinChangeClickListener, which is given this fragment.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torrezo.client.R;
import androidx.fragment.app.Fragment;

public class ParentalLockFragment extends Fragment {

    /**
     * This field is static, so other classes can reach the button without a fragment reference. It
     * holds the button from the most recent onCreateView.
     */
    public static Button changePasswordButton;

    public ParentalLockFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_parental_lock, container, false);
        changePasswordButton=  rootView.findViewById(R.id.change_password_btn);
        changePasswordButton.setOnKeyListener(new FocusLeftKeyListener());
        changePasswordButton.setOnClickListener(new PinChangeClickListener(this));
        return rootView;
    }
}
