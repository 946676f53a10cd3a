package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrovik.antivirus.lib.ui.recycler.BeautifulRecyclerView;

/**
 * The adapter of a BeautifulRecyclerView list: a row's click opens it, or toggles it while rows
 * are selected, and a long click toggles its selection; a selected row is shown activated.
 */
public abstract class BeautifulAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private BeautifulRecyclerView parent;

    public void setParent(BeautifulRecyclerView parent) {
        this.parent = parent;
    }

    public void clearSelection() {
        notifyDataSetChanged();
    }

    public boolean isSelected(int position) {
        return parent != null && parent.isSelected(position);
    }

    /**
     * Call from onBindViewHolder.
     */
    protected void bindEvents(final VH holder, int position) {
        holder.itemView.setActivated(isSelected(position));
        holder.itemView.setOnClickListener(view -> {
            final int current = holder.getAdapterPosition();
            if (current != RecyclerView.NO_POSITION) {
                parent.onItemClick(current);
                notifyItemChanged(current);
            }
        });
        holder.itemView.setOnLongClickListener(view -> {
            final int current = holder.getAdapterPosition();
            if (current == RecyclerView.NO_POSITION || !parent.toggleSelection(current)) {
                return false;
            }
            notifyItemChanged(current);
            return true;
        });
    }
}
