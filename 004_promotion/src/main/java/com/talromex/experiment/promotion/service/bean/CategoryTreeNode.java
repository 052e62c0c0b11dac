/*
 * A category as a UCN plus its child categories, forming a tree; children starts as an empty list,
 * so a new node is a leaf rather than holding null.
 */
package com.talromex.experiment.promotion.service.bean;

import com.google.common.collect.Lists;
import com.talromex.experiment.promotion.common.UCN;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 分类树节点
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CategoryTreeNode extends UCN {
	private static final long serialVersionUID = -4479712051395866374L;

	// 下级分类
	private List<CategoryTreeNode> children = Lists.newArrayList();
}
