package com.cyrovik.antivirus.lib.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import unnamed.LayoutIds;
import unnamed.MenuIds;

/**
 * Базовый класс диалога, выполняющего асинхронную задачу в фоновом потоке.
 *
 * @param <T> Тип результата асинхронной задачи
 */
public abstract class TaskDialogBase<T> extends DialogFragment implements View.OnClickListener
{
    private final static String TITLE_KEY = "title";
    private final static String MESSAGE_KEY = "message";

    private final static String FINISH_FLAG_KEY = "finish";
    private final static String RESTART_FLAG_KEY = "restart";

    // состояние выполнения задачи
    public static enum TaskState
    {
        IDLE,       // еще не выполнялась
        RUNNING,    // в процессе выполнения
        FINISHED,   // успешно завершена
        DISMISSED,  // завершена и диалог отклонен пользователем
        CANCELED,   // отменена пользователем
        ERROR,      // отменена из-за ошибки
        RESTART;    // отменена из-за ошибки с необходимостью перезапуска

        private TaskState() {}
    }

    // слушатель завершения задачи
    public static interface OnTaskFinishedListener
    {
        void onTaskFinished();
    }

    public ImageView iconView;
    public TextView titleView;
    public TextView messageView;
    public ProgressBar progressBar;
    public Button actionButton;
    public Button cancelButton;

    public T result;
    /**
     * IDLE is what makes onCreate start the task.
     */
    public TaskState state = TaskState.IDLE;

    public AsyncTask<Void, Integer, T> task;
    public Handler handler;

    public int[] progress = { 0, 0 };
    public String errorMessage;

    /**
     * Cоздает и возвращает задачу.
     *
     * @return Асинхронная задача
     */
    public abstract AsyncTask<Void, Integer, T> createTask();

    /**
     * Создает и возвращает сообщение в результате выполнения задачи.
     *
     * @param result Результат, полученный в результате выполнения задачи
     * @return Текст сообщения
     */
    public abstract String getResultMessage(T result);

    /**
     * Создает и возвращает сообщение о прогрессе задачи.
     *
     * @param progress Текущий прогресс
     * @param total Общий презультат
     * @return Текст сообщения
     */
    public abstract String getProgressMessage(int progress, int total);

    /**
     * Возвращает сообщение об ошибке, используемое, если в setError не передано сообщение.
     *
     * @return Текст сообщения об ошибке
     */
    public abstract String getErrorMessage();

    /**
     * Возвращают идентификаторы ресурсов диалога; 0 означает, что ресурс не задан.
     */
    public int getIconResId()
    {
        return 0;
    }

    public int getTitleResId()
    {
        return 0;
    }

    public int getMessageResId()
    {
        return 0;
    }

    public int getActionTextResId()
    {
        return 0;
    }

    public int getCancelTextResId()
    {
        return 0;
    }

    /**
     * Возвращает текст заголовка диалога.
     *
     * @return Текст заголовка диалога
     */
    public String getTitleText()
    {
        return null;
    }

    /**
     * Возвращает сообщение, устанавливаемое в диалоге перед началом выполнения задачи.
     *
     * @return Сообщение
     */
    public String getDefaultMessage()
    {
        return null;
    }

    /**
     * Возвращает высоту диалога в пикселях.
     *
     * @return Высота диалога в пикселях
     */
    public int getHeight()
    {
        // Reads the current window attributes, so getDialog() must be non-null here. applyWindowSize()
        // checks that before calling this.
        return getDialog().getWindow().getAttributes().height;
    }

    /**
     * Возвращает ширину диалога в пикселях.
     *
     * @return Ширина диалога в пикселях
     */
    public int getWidth()
    {
        return getDialog().getWindow().getAttributes().width;
    }

    /**
     * Возвращает результат, полученный в результате выполнения задачи.
     *
     * @return Результат, полученный в результате выполнения задачи
     */
    public T getResult()
    {
        return result;
    }

    /**
     * Создает и запускает задачу.
     */
    public void startTask()
    {
        // A new AsyncTask is made on every start, including a restart, because an AsyncTask
        // instance can be executed only once. It is kept so that cancelAsyncTask can stop it.
        task = createTask().execute();
    }

    /**
     * Возвращает состояние выполнения задачи.
     *
     * @return Состояние выполнения задачи
     */
    public TaskState getState()
    {
        return state;
    }

    /**
     * Устанавливает состояние диалога. Следует использовать с осторожностью.
     *
     * @param state Состояние диалога
     */
    public void setState(TaskState state)
    {
        this.state = state;
    }

    /**
     * Отменяет асинхронную задачу, если она задана.
     */
    public void cancelAsyncTask()
    {
        if (task != null)
        {
            // true allows interrupting the worker thread if it is already running. A null task is
            // skipped.
            task.cancel(true);
        }
    }

    /**
     * Следует вызывать от рабочего потока для обновления прогресса выполнения задачи.
     *
     * @param progress Прогресс выполнения задачи
     * @param total Общий результат, которого надо достичь
     */
    public void updateProgress(final int progress, final int total)
    {
        // Keeps the latest {progress, total}. For example, updateProgress(3, 10) leaves {3, 10}
        // here.
        this.progress[0] = progress;
        this.progress[1] = total;
        // handler is created in onCreate, so this must not be called before then. The runnable uses
        // the final parameters, not the shared array.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The view is changed only when isAdded() is true. Otherwise this update is dropped,
                // but progress and state are still recorded.
                if (isAdded())
                {
                    if (getIconResId() != 0)
                    {
                        iconView.setImageResource(getIconResId());
                        iconView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        iconView.setVisibility(View.GONE);
                    }
                    if (getTitleResId() != 0)
                    {
                        titleView.setText(getTitleResId());
                        titleView.setVisibility(View.VISIBLE);
                    }
                    else if (getTitleText() != null)
                    {
                        titleView.setText(getTitleText());
                        titleView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        titleView.setVisibility(View.GONE);
                    }
                    messageView.setText(getProgressMessage(progress, total));

                    progressBar.setVisibility(View.VISIBLE);

                    // во время работы доступна только отмена
                    cancelButton.setVisibility(View.VISIBLE);
                    if (getCancelTextResId() != 0)
                    {
                        cancelButton.setText(getCancelTextResId());
                    }

                    actionButton.setVisibility(View.GONE);
                }
            }
        });
        // The state changes on the calling thread right away. The posted UI update runs later on
        // the main looper, so getState() can report RUNNING before the view shows progress.
        state = TaskState.RUNNING;
    }

    /**
     * Следует вызывать от рабочего потока для установки конца выполнения задачи.
     *
     * @param result Результат, полученный в ходе выполнения задачи
     */
    public void setResult(final T result)
    {
        // The result is stored before branching, so getResult() returns it even when the dialog
        // closes without showing it.
        this.result = result;

        // закрыть диалог, если надо
        if (isFinished())
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (isAdded())
                    {
                        dismiss();
                    }
                }
            });
        }

        // если не надо, то показать результат выполнения задачи
        else
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (isAdded())
                    {
                        if (getIconResId() != 0)
                        {
                            iconView.setImageResource(getIconResId());
                            iconView.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            iconView.setVisibility(View.GONE);
                        }
                        if (getTitleResId() != 0)
                        {
                            titleView.setText(getTitleResId());
                            titleView.setVisibility(View.VISIBLE);
                        }
                        else if (getTitleText() != null)
                        {
                            titleView.setText(getTitleText());
                            titleView.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            titleView.setVisibility(View.GONE);
                        }
                        messageView.setText(getResultMessage(result));

                        progressBar.setVisibility(View.GONE);

                        cancelButton.setVisibility(View.GONE);
                        actionButton.setVisibility(View.VISIBLE);
                        if (getActionTextResId() != 0)
                        {
                            actionButton.setText(getActionTextResId());
                        }

                        applyWindowSize();
                    }
                }
            });
        }
        // FINISHED is set, and the listener called, on the worker thread before the posted
        // runnable has updated or closed the dialog.
        state = TaskState.FINISHED;

        if (getListener() != null)
        {
            getListener().onTaskFinished();
        }
    }

    /**
     * Следует вызывать от рабочего потока для информирования об ошибке.
     *
     * @param errorMessage Сообщение об ошибке
     */
    public void setError(final String errorMessage)
    {
        // A null message is kept as null. The runnable then falls back to getErrorMessage() when
        // it builds the view.
        this.errorMessage = errorMessage;
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (isAdded())
                {
                    if (getIconResId() != 0)
                    {
                        iconView.setImageResource(getIconResId());
                        iconView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        iconView.setVisibility(View.GONE);
                    }
                    if (getTitleResId() != 0)
                    {
                        titleView.setText(getTitleResId());
                        titleView.setVisibility(View.VISIBLE);
                    }
                    else if (getTitleText() != null)
                    {
                        titleView.setText(getTitleText());
                        titleView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        titleView.setVisibility(View.GONE);
                    }
                    if (errorMessage != null)
                    {
                        messageView.setText(errorMessage);
                    }
                    else
                    {
                        messageView.setText(getErrorMessage());
                    }

                    progressBar.setVisibility(View.GONE);

                    // With the restart flag, cancel stays visible next to the action button, so
                    // the user can retry or give up. dismissTask() restarts the task when the
                    // state is RESTART.
                    if (isRestart())
                    {
                        cancelButton.setVisibility(View.VISIBLE);
                        if (getCancelTextResId() != 0)
                        {
                            cancelButton.setText(getCancelTextResId());
                        }
                    }
                    else
                    {
                        cancelButton.setVisibility(View.GONE);
                    }

                    actionButton.setVisibility(View.VISIBLE);
                    if (getActionTextResId() != 0)
                    {
                        actionButton.setText(getActionTextResId());
                    }

                    applyWindowSize();
                }
            }
        });
        // RESTART is checked by onCancel and dismissTask. ERROR behaves like FINISHED: the action
        // button or back only closes the dialog.
        state = ( isRestart() ? TaskState.RESTART : TaskState.ERROR );

        if (getListener() != null)
        {
            getListener().onTaskFinished();
        }
    }

    public boolean hasSavedState(Bundle savedInstanceState)
    {
        // Any non-null bundle counts as saved state. If TITLE_KEY or MESSAGE_KEY is absent,
        // getString gives null for that view.
        return ( savedInstanceState != null );
    }

    /**
     * Устанавливает флаг закрытия диалога по завершении задачи без показа результата.
     *
     * @param finish Закрыть диалог по завершении задачи
     */
    public void setFinishFlag(boolean finish)
    {
        // When getArguments() is null the flag is not stored, and isFinished() keeps returning false.
        if (getArguments() != null)
        {
            getArguments().putBoolean(FINISH_FLAG_KEY, finish);
        }
    }

    /**
     * Возвращает флаг закрытия диалога по завершении задачи без показа результата.
     *
     * @return Закрыть диалог по завершении задачи
     */
    public boolean isFinished()
    {
        return ( getArguments() != null ? getArguments().getBoolean(FINISH_FLAG_KEY) : false );
    }

    /**
     * Устанавливает флаг, разрешающий повторный запуск задачи после ошибки.
     *
     * @param restart Разрешить повторный запуск
     */
    public void setRestartFlag(boolean restart)
    {
        // When getArguments() is null the flag is not stored, and isRestart() keeps returning false.
        if (getArguments() != null)
        {
            getArguments().putBoolean(RESTART_FLAG_KEY, restart);
        }
    }

    /**
     * Возвращает флаг, разрешающий повторный запуск задачи после ошибки.
     *
     * @return Разрешен ли повторный запуск
     */
    public boolean isRestart()
    {
        return ( getArguments() != null ? getArguments().getBoolean(RESTART_FLAG_KEY) : false );
    }

    /**
     * Сохраняет состояние диалога.
     */
    @Override
    public void onSaveInstanceState(Bundle out)
    {
        // подготавливаем Bundle для фактического восстановления состояния
        out.putString(TITLE_KEY, titleView.getText().toString());
        // The text is saved as shown, so a progress, result or error message comes back after
        // recreation without calling getResultMessage() again.
        out.putString(MESSAGE_KEY, messageView.getText().toString());

        super.onSaveInstanceState(out);
    }

    /**
     * При переходе с диалога не генерировать событие onDismiss.
     */
    @Override
    public void onDestroyView()
    {
        if (getDialog() != null)
        {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * Инициализирует диалог и при первом создании запускает задачу.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);

        // Bound to the main looper, so posts from the worker thread touch views on the UI thread.
        handler = new Handler(Looper.getMainLooper());

        // диалог только создан, запускаем задачу
        if (state == TaskState.IDLE)
        {
            startTask();
        }
    }

    /**
     * Создает и возвращает представление диалога.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(LayoutIds.taskDialogLayout, container);

        // получаем доступ к элементам интерфейса
        iconView = view.findViewById(MenuIds.icon);
        if (getIconResId() != 0)
        {
            iconView.setImageResource(getIconResId());
        }
        else
        {
            iconView.setVisibility(View.GONE);
        }
        titleView = view.findViewById(MenuIds.title);
        if (hasSavedState(savedInstanceState))
        {
            titleView.setText(savedInstanceState.getString(TITLE_KEY));
        }
        else if (getTitleResId() != 0)
        {
            titleView.setText(getTitleResId());
        }
        else if (getTitleText() != null)
        {
            titleView.setText(getTitleText());
        }
        else
        {
            titleView.setVisibility(View.GONE);
        }

        messageView = view.findViewById(MenuIds.message);
        if (hasSavedState(savedInstanceState))
        {
            messageView.setText(savedInstanceState.getString(MESSAGE_KEY));
        }
        else if (getMessageResId() != 0)
        {
            messageView.setText(getMessageResId());
        }
        else
        {
            messageView.setText(getDefaultMessage());
        }

        actionButton = view.findViewById(MenuIds.actionButton);
        actionButton.setOnClickListener(this);
        if (getActionTextResId() != 0)
        {
            actionButton.setText(getActionTextResId());
        }

        cancelButton = view.findViewById(MenuIds.cancelButton);
        cancelButton.setOnClickListener(this);
        if (getCancelTextResId() != 0)
        {
            cancelButton.setText(getCancelTextResId());
        }

        progressBar = view.findViewById(MenuIds.progress);

        // The initial layout follows the state. While IDLE or RUNNING only progress and cancel
        // show. Otherwise progress is hidden, and cancel stays only for RESTART.
        if (state == TaskState.IDLE || state == TaskState.RUNNING)
        {
            actionButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            if (state == TaskState.RESTART)
            {
                cancelButton.setVisibility(View.VISIBLE);
            }
            else
            {
                cancelButton.setVisibility(View.GONE);
            }
            progressBar.setVisibility(View.GONE);
        }
        // нельзя так закрыть диалог
        getDialog().setCanceledOnTouchOutside(false);

        return view;
    }

    /**
     * Обрабатывает нажатие на кнопку действия или отмены.
     */
    @Override
    public void onClick(View view)
    {
        if (view.getId() == MenuIds.actionButton)
        {
            dismissTask();
        }
        else if (view.getId() == MenuIds.cancelButton)
        {
            cancelTask();
        }
    }

    /**
     * Обрабатывает скрытие диалога.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Back or cancel aborts the task while IDLE, RUNNING or RESTART. After FINISHED or ERROR
        // it acts like the action button.
        if (state == TaskState.IDLE || state == TaskState.RUNNING
                || state == TaskState.RESTART) {
            cancelTask();
        }
        else
        {
            dismissTask();
        }
    }

    /**
     * Отменяет выполняемую задачу.
     */
    public void cancelTask()
    {
        cancelAsyncTask();

        // сообщаем об отмене задачи и закрываем диалог
        state = TaskState.CANCELED;
        if (getListener() != null)
        {
            getListener().onTaskFinished();
        }
        dismissAllowingStateLoss();
    }

    /**
     * Закрывает диалог или, если требуется перезапуск, перезапускает задачу.
     */
    public void dismissTask()
    {
        // The state stays RESTART until the new task calls updateProgress, setResult or setError.
        // The action button is hidden at once, so a second tap starts no second task.
        if (state == TaskState.RESTART)
        {
            actionButton.setVisibility(View.GONE);
            startTask();
        }
        else
        {
            state = TaskState.DISMISSED;
            if (getListener() != null)
            {
                getListener().onTaskFinished();
            }
            dismissAllowingStateLoss();
        }
    }

    /**
     * Возвращает объект, следящий за завершением задачи.
     *
     * @return Объект, следящий за завершением задачи
     */
    public OnTaskFinishedListener getListener()
    {
        // getActivity() takes precedence over getTargetFragment(). If neither implements the interface, nobody is
        // notified.
        if (getActivity() instanceof OnTaskFinishedListener)
        {
            return (OnTaskFinishedListener)getActivity();
        }
        else if (getTargetFragment() instanceof OnTaskFinishedListener)
        {
            return (OnTaskFinishedListener)getTargetFragment();
        }
        return null;
    }

    /**
     * Применяет к окну диалога ширину и высоту, возвращаемые getWidth() и getHeight().
     */
    public void applyWindowSize()
    {
        Dialog dialog = getDialog();
        if (dialog == null)
        {
            return;
        }
        // With the default getters the window keeps its current size: a MATCH_PARENT (-1) or
        // WRAP_CONTENT (-2) attribute is passed back unchanged. Subclasses override
        // getWidth()/getHeight() to force a size.
        dialog.getWindow().setLayout(getWidth(), getHeight());
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The size is applied again after super.onStart(). The result and error layouts also call it
        // after changing the text.
        applyWindowSize();
    }
}
