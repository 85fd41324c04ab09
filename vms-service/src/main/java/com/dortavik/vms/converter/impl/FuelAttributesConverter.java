/*
 * Flattens a fuel expense's card list into generic expense attributes and rebuilds the list from
 * them. Each card becomes two attributes, its number and its monthly limit, tied together by a
 * shared 1-based sequence. The reverse direction finds each card-number attribute and fetches its
 * limit by a key built from the limit's attribute name and that sequence.
 */
package com.dortavik.vms.converter.impl;

import com.dortavik.vms.dtos.attribute.FuelAttributesDTO;
import com.dortavik.vms.dtos.attribute.FuelAttributesDTO.CardDetailsDTO;
import com.dortavik.vms.entity.mysql.ExpenseAttribute;
import com.dortavik.vms.enums.fuel.FuelAttributeConstants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Component;

@Component
public class FuelAttributesConverter extends
    AbstractListConverter<FuelAttributesDTO, List<ExpenseAttribute>> {

	@Override
	public List<ExpenseAttribute> convertTo(FuelAttributesDTO source) {
		if (source == null) {
			return null;
		}

		List<ExpenseAttribute> expenseAttributes = new ArrayList<>();
		if (CollectionUtils.isNotEmpty(source.getCardDetails())) {
			// The sequence starts at 1 and follows list order, so two cards give four attributes
			// with sequences 1, 1, 2, 2.
			for (int seq = 1; seq <= source.getCardDetails().size(); seq++) {
				expenseAttributes.add(new ExpenseAttribute(FuelAttributeConstants.CARD_NUMBER.getAttributeName(),
						FuelAttributeConstants.CARD_NUMBER.getDisplayName(),
						source.getCardDetails().get(seq - 1).getNumber(), seq));
				// Each card needs a non-null monthly limit, because its toString value is what
				// gets stored and later parsed back as a BigDecimal.
				expenseAttributes.add(new ExpenseAttribute(FuelAttributeConstants.CARD_MONTHLY_LIMIT.getAttributeName(),
						FuelAttributeConstants.CARD_MONTHLY_LIMIT.getDisplayName(),
						source.getCardDetails().get(seq - 1).getMonthlyLimit().toString(), seq));
			}
		}
		return expenseAttributes;
	}

    @Override
    public FuelAttributesDTO convertFrom(List<ExpenseAttribute> source) {
        // An empty attribute list yields null, while a DTO with no cards converts to an empty
        // list. Those two cases therefore do not round-trip the same way.
        if (source.isEmpty()) {
            return null;
        }

        // Collectors.toMap throws IllegalStateException if two attributes share an attribute key,
        // so keys must be unique within the list.
        Map<String, ExpenseAttribute> expenseAttributeMap = source.stream()
            .collect(Collectors.toMap(ExpenseAttribute::getAttributeKey, expenseAttribute -> expenseAttribute));
        FuelAttributesDTO fuelAttributesDTO = new FuelAttributesDTO();

        // Cards are rebuilt in the order their number attributes appear in the source list.
        List<ExpenseAttribute> cardNumberAttributes = source.stream()
            .filter(data -> data.getName().equals(FuelAttributeConstants.CARD_NUMBER.getAttributeName()))
            .collect(Collectors.toList());
        List<CardDetailsDTO> cardDetails = new ArrayList<>();
        // the monthly limit of a card is stored under its attribute name followed by the card's sequence
        cardNumberAttributes.forEach(cardNumberAttribute -> cardDetails.add(new CardDetailsDTO(
            cardNumberAttribute.getValue(),
            new BigDecimal(
                expenseAttributeMap.get(FuelAttributeConstants.CARD_MONTHLY_LIMIT.getAttributeName() + cardNumberAttribute
                    .getSequence()).getValue()))));
        fuelAttributesDTO.setCardDetails(cardDetails);

        return fuelAttributesDTO;
    }
}
