/*
 * Fragment that only inflates the file-upload layout and returns it; onCreate adds no behaviour
 * beyond the superclass.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torrezo.client.R;

public class FileUploadFragment extends Fragment {


    @Override
    public final void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public final View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View mView = inflater.inflate(R.layout.fragment_fileupload, container,false);

        return mView;
    }
}
