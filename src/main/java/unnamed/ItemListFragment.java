/*
 * Fragment that lists lesson items for the category index in selectedPosition. When its view is
 * created, it loads that category's items from KitRepository, binds them through an adapter and
 * registers a click listener.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class ItemListFragment extends Fragment {
    public ListView listView;
    public LessonItem[] items = new LessonItem[0];
    public int selectedPosition;
    public LessonItem selectedItem;
    public TouchListener2 adapterHost;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_item_list, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView);

        KitRepository repository = KitRepository.INSTANCE;
        ArrayList<LessonItem> instruments = KitRepository.getInstrumentsForCategory(selectedPosition);
        // A null lookup keeps the previous array, which starts empty, so the adapter is never
        // given null.
        if (instruments != null) {
            items = instruments.toArray(new LessonItem[0]);
        }

        try {
            // Without a context no adapter is set; adapter construction errors are swallowed and
            // leave the list without an adapter.
            if (getContext() != null) {
                listView.setAdapter(new ItemListAdapter(this, getContext(), items));
            }
        } catch (Exception e) {
        }

        listView.setOnItemClickListener(new ItemClickListener(this, (byte) 0));

        return rootView;
    }
}
