package unnamed;

import androidx.lifecycle.ViewModel;

/**
 * A ViewModel whose clean-up can be called by its owner.
 */
public class BaseViewModel extends ViewModel {

    @Override
    public void onCleared() {
        super.onCleared();
    }
}
