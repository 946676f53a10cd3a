package unnamed;

import com.cyrovik.R;

/**
 * Menus (stands for R).
 */
public class MenuResources {

    // issue 3: scanner
    public static final int FILE_CONTEXT_MENU = R.menu.scanner_file_context;
}
