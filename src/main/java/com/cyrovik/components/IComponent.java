package com.cyrovik.components;

/**
 * Базовый интерфейс для компонентов, которые можно включать/выключать и обновлять.
 */
public interface IComponent {
    /**
     * Перечисление возможных источников управления компонентами.
     */
    enum ComponentControlSource {
        /**
         * These values are passed to disable(source) so the component knows which side requested
         * the change.
         */
        USER,
        ES_SERVER,
        SYSTEM,
        ERROR,
        UNKNOWN
    }

    /**
     * Возвращает {@code true}, если компонент включен.
     */
    boolean isEnabled();

    /**
     * Отключает компонент.
     *
     * @param source источник вызова метода.
     */
    boolean disable(ComponentControlSource source);

    /**
     * Обновляет компонент.
     */
    void refresh();
}
