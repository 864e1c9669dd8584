/*
 * Defines the generic row callbacks: an action on a model, or a checked state toggled at a
 * position.
 */
package com.telvonia.ui.adapter.viewholder;

import com.telvonia.models.local.AbstractModel;

public interface ModelListener<M extends AbstractModel> {

    void onModelAction(int pos, M model);

    void onModelToggled(int pos, boolean isChecked);

}
