package unnamed;

/**
 * Base of the screens' presenters: it holds the view that the presenter drives; subclasses return
 * it under their view type.
 */
public class BasePresenter {

    private final Object view;

    public BasePresenter(Object view) {
        this.view = view;
    }

    public Object getView() {
        return view;
    }
}
