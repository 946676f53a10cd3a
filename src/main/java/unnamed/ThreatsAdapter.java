/*
 * Feeds a RecyclerView with rows built from a copied list of ThreatInfoWrapper items. Each row
 * shows a title, the threat name, an icon chosen by threat type or a placeholder, and a highlight
 * when the item is selected. Row taps are forwarded by adapter position to a BottomSheetListener.
 * The adapter never changes selection itself, so a new selection appears only after setThreats is
 * called again.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrovik.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the threats list: title, threat name and type icon, the selected row marked; a tap
 * tells the listener the row's position.
 */
public class ThreatsAdapter extends RecyclerView.Adapter<ThreatsAdapter.Holder> {

    public interface BottomSheetListener {
        void onItemSelected(int position);
    }

    private final List<ThreatInfoWrapper> threats = new ArrayList<>();
    private BottomSheetListener listener;

    public void setListener(BottomSheetListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given list, so later changes to the caller's list are not seen until the next
     * call; notifyDataSetChanged rebinds every row.
     */
    public void setThreats(List<ThreatInfoWrapper> list) {
        threats.clear();
        threats.addAll(list);
        notifyDataSetChanged();
    }

    public int getThreatCount() {
        return threats.size();
    }

    @Override
    public int getItemCount() {
        return threats.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.threats_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        final ThreatInfoWrapper threat = threats.get(position);
        holder.title.setText(threat.getTitle());
        holder.name.setText(threat.getThreatName());
        // Wrappers with an icon get it from ThreatIcons by their type resource; the others get the
        // shared placeholder.
        holder.icon.setImageDrawable(threat.hasIcon() ? ThreatIcons.get(threat.getTypeRes())
                : holder.icon.getContext().getResources().getDrawable(IconResources.placeholderIcon));
        // Both branches set a background because holders are recycled; without the transparent
        // case a reused row would keep an old highlight.
        holder.itemView.setBackgroundResource(threat.isSelected() ? R.color.threats_selected : android.R.color.transparent);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind, since rows may
                // have moved since binding; NO_POSITION, a row being removed, is ignored.
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemSelected(holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Looks up the three views once per inflated row, so binding does no view searches.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView name;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.threats_item_icon);
            title = view.findViewById(R.id.threats_item_title);
            name = view.findViewById(R.id.threats_item_name);
        }
    }
}
