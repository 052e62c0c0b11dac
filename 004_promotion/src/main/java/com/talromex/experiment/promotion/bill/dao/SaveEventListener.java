/*
 * Before Spring Data MongoDB converts an entity for saving, this listener fills in any missing ids
 * with `IdWorker.getId()`. A `PromotionBill` gets its own id and then a walk over its precondition
 * and every expression, reaching if-then conditions, case branches, nested composite conditions
 * and actions. Any other entity gets only its own top-level id. Ids that are already set are never
 * replaced, so saving the same entity again keeps them.
 */
package com.talromex.experiment.promotion.bill.dao;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.talromex.experiment.commons.dao.po.BaseEntity;
import com.talromex.experiment.promotion.bill.bean.PromotionBill;
import com.talromex.experiment.promotion.model.action.AbstractAction;
import com.talromex.experiment.promotion.model.action.Action;
import com.talromex.experiment.promotion.model.condition.AbstractCondition;
import com.talromex.experiment.promotion.model.condition.CompositeCondition;
import com.talromex.experiment.promotion.model.condition.Condition;
import com.talromex.experiment.promotion.model.exp.AbstractExpression;
import com.talromex.experiment.promotion.model.exp.CaseExpression;
import com.talromex.experiment.promotion.model.exp.Expression;
import com.talromex.experiment.promotion.model.exp.IfThenExpression;

import org.springframework.data.mongodb.core.mapping.event.AbstractMongoEventListener;
import org.springframework.data.mongodb.core.mapping.event.BeforeConvertEvent;
import org.springframework.stereotype.Component;

/**
 * 保存事件监听器。
 */
@Component
public class SaveEventListener extends AbstractMongoEventListener<BaseEntity> {

    @Override
    public void onBeforeConvert(BeforeConvertEvent<BaseEntity> event) {
        super.onBeforeConvert(event);

        // A null source is skipped. The cast to `PromotionBill` selects the overload that walks
        // the nested tree, while other entities only get a top-level id.
        BaseEntity entity=event.getSource();
        if(entity instanceof PromotionBill){
            resetId((PromotionBill)entity);
        }else if(entity != null){
            resetId(entity);
        }
    }

    private void resetId(BaseEntity entity){
        if(entity.getId() == null) entity.setId(IdWorker.getId());
    }

    private void resetId(PromotionBill bill){
        if(bill.getId() == null) bill.setId(IdWorker.getId());

        resetId(bill.getPrecondition());
        if(bill.getExps()!=null){
            for (Expression exp: bill.getExps()) resetId(exp);
        }
    }

    private void resetId(Condition condition) {
        if(condition == null) return;

        // `setId` is reached through `AbstractCondition`, so a null-id condition that does not
        // extend it throws `ClassCastException`.
        if(condition.getId() == null) ((AbstractCondition)condition).setId(IdWorker.getId());

        if(condition instanceof CompositeCondition) {
            CompositeCondition cc = (CompositeCondition) condition;
            if (cc.getConditions() != null) {
                for (Condition sub : cc.getConditions()) {
                    // Nested composites are handled by recursion.
                    resetId(sub);
                }
            }
        }
    }

    private void resetId(Action action) {
        if(action == null) return;

        if(action.getId() == null) ((AbstractAction)action).setId(IdWorker.getId());
    }

    private void resetId(Expression exp) {
        if(exp == null) return;

        if(exp.getId() == null) ((AbstractExpression)exp).setId(IdWorker.getId());

        // The casts pick the matching overload at compile time. The expression's own id is already
        // set here, so those overloads only handle its children.
        if(exp instanceof IfThenExpression){
            resetId((IfThenExpression)exp);
        }else if(exp instanceof CaseExpression){
            resetId((CaseExpression)exp);
        }
    }

    private void resetId(IfThenExpression ifExp) {
        if(ifExp == null) return;

        // Any condition type goes through the `Condition` overload, so a composite condition here
        // also has its sub-conditions walked.
        if(ifExp.getCondition() != null) resetId(ifExp.getCondition());

        if(ifExp.getActions() != null){
            for(Action action:ifExp.getActions()) resetId(action);
        }
    }

    private void resetId(CaseExpression caseExp) {
        if(caseExp == null || caseExp.getCases()==null) return;

        // Casting to `Expression` routes each case through the general overload, so the case gets
        // its own id before its condition and actions are handled. Calling the `IfThenExpression`
        // overload directly would skip that id.
        for(IfThenExpression ifExp:caseExp.getCases()) resetId((Expression) ifExp);
    }
}
