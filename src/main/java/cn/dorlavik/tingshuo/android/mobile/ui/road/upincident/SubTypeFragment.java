/*
 * Fragment that shows a grid of SubTypes and sends the tapped one to the screen that opened it.
 * newInstance packs the list, type, selected id and a target code into the arguments. onCreate
 * unpacks them, and onActivityCreated builds the adapter and sets the click listener. A tap
 * highlights the item in the adapter and hands it to the static instance of one of three screens,
 * chosen by the target code. setSelectedId and refresh let the host move the highlight later.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.upincident;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.map.SubType;
import cn.dorlavik.tingshuo.android.mobile.ui.carclub.UpIncidentFragment;
import cn.dorlavik.tingshuo.android.mobile.ui.road.incident.IncidentActivity;

import java.io.Serializable;
import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class SubTypeFragment extends RoboFragment implements AdapterView.OnItemClickListener{
    SubTypeAdapter adapter;

    /**
     * Target codes used by dispatchSelection: 1 for UpIncidentActivity, 2 for the car-club
     * UpIncidentFragment, 3 for IncidentActivity.
     */
    public static int TARGET_UP_INCIDENT=1;
    public static int TARGET_CAR_CLUB=2;
    public static int TARGET_INCIDENT=3;


    /**
     * The values go into the arguments, which the system keeps when it recreates the fragment.
     */
    public static Fragment newInstance(List<SubType> subTypes,int type,int selectedId,int target){
        SubTypeFragment fragment = new SubTypeFragment();
        Bundle args = new Bundle();
        // The caller's List implementation must itself be Serializable, such as ArrayList, or this
        // cast throws ClassCastException.
        args.putSerializable("subTypes", (Serializable) subTypes);
        args.putInt("type", type);
        args.putInt("selectedId", selectedId);
        args.putInt("target", target);
        fragment.setArguments(args);
        return fragment;
    }

    List<SubType> subTypes;
    int selectedId;
    int target;

    int type;

    @InjectView(R.id.gridView) GridView gridView;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was created through newInstance, which sets every key read here.
        subTypes = (List<SubType>) getArguments().getSerializable("subTypes");
        type = getArguments().getInt("type");
        selectedId = getArguments().getInt("selectedId");
        target = getArguments().getInt("target");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.incident_popwin_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs here rather than in onCreate because the injected gridView exists only after
        // the view is created. The adapter gets an empty title and this fragment's type.
        adapter = new SubTypeAdapter(getActivity(), "", this.type);
        gridView.setAdapter(adapter);
        // Items and selection are set before notifyDataSetChanged, so the first draw already
        // highlights selectedId.
        adapter.setItems(subTypes);
        adapter.setSelectedId(selectedId);
        adapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        subTypes.get(i).getId();
        // Position i indexes subTypes directly because the adapter was given this same list.
        adapter.setSelectedId(subTypes.get(i).getId());
        adapter.notifyDataSetChanged();
        dispatchSelection(i);
    }

    void dispatchSelection(int index){
        // Any other target value does nothing. Each case needs its screen's static instance to be
        // non-null, or it throws NullPointerException.
        switch (target){
            case 1:
                UpIncidentActivity.instance.selectSubType(subTypes.get(index));
                break;
            case 2:
                UpIncidentFragment.instance.selectSubType(subTypes.get(index));
                break;
            case 3:
                IncidentActivity.currentInstance.onSubTypeSelected(subTypes.get(index));
                break;
        }

    }

    public void setSelectedId(int selectedId){
        // onItemClick changes only the adapter's highlight and not this field, so refresh()
        // restores whatever id was last stored here.
        this.selectedId = selectedId;
        refresh();
    }

    public void refresh(){
        // The adapter exists only after onActivityCreated; calling this earlier throws
        // NullPointerException.
        adapter.setSelectedId(this.selectedId);
        adapter.notifyDataSetChanged();
    }


}
