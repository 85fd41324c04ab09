/*
 * Creates, updates, searches, exports and deletes items, where each item is a variant of a named
 * item master told apart by up to two subcategory values. upsert checks the payload against the
 * status that the current user's roles allow, loads or creates the item and its master by name,
 * fills missing master attributes from the stored master, links or builds subcategories, assigns a
 * code on creation, logs any status change through the approval service, then saves. The read
 * methods all map entities through convert, which takes type, nature and expense type from the
 * master. getNextStatus reads roles from UserContext, so every write needs a current user context.
 */
package com.dortavik.vms.service.impl;

import com.dortavik.finance.constants.EntityType;
import com.dortavik.finance.context.UserContext;
import com.dortavik.finance.dto.EntityActionLedgerDTO;
import com.dortavik.finance.pojo.EntityAction;
import com.dortavik.finance.response.PaginatedResponse;
import com.dortavik.finance.service.entityApproval.EntityApprovalService;
import com.dortavik.vms.dao.mysql.ItemDao;
import com.dortavik.vms.dtos.ItemDTO;
import com.dortavik.vms.dtos.ItemFilterRequestDTO;
import com.dortavik.vms.entity.mysql.ExpenseComponent;
import com.dortavik.vms.entity.mysql.item.Item;
import com.dortavik.vms.entity.mysql.item.ItemMaster;
import com.dortavik.vms.entity.mysql.item.Subcategory;
import com.dortavik.vms.enums.CategoryLevel;
import com.dortavik.vms.enums.ItemStatus;
import com.dortavik.vms.enums.VMSEntityType;
import com.dortavik.vms.exceptions.VMSException;
import com.dortavik.vms.repository.mysql.ItemMasterRepository;
import com.dortavik.vms.repository.mysql.ItemRepository;
import com.dortavik.vms.service.ExpenseComponentService;
import com.dortavik.vms.service.ItemMasterService;
import com.dortavik.vms.service.SequenceService;
import com.dortavik.vms.utils.CommonUtils;
import com.dortavik.vms.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Master-level fields (name, type, expense nature, expense component, subcategories) are shared by
 * all items of one master. Item-level fields (code, status, HSN/SAC, GST, tax recoverability,
 * description) belong to each item.
 */
@Service
public class ItemMasterServiceImpl implements ItemMasterService {
    @Autowired
    private ItemRepository itemRepository;

    @Autowired
    private SequenceService sequenceService;

    @Autowired
    private ItemDao itemDao;

    @Autowired
    private ItemMasterRepository itemMasterRepository;

    @Autowired
    private ExpenseComponentService expenseComponentService;

    @Autowired
    private EntityApprovalService entityApprovalService;

    @Override
    @Transactional
    public ItemDTO upsert(ItemDTO itemDTO) {
        // Runs before any lookup, so a user with none of the status roles fails with 401 before
        // the item is read.
        validatePayload(itemDTO);
        Item item;
        // Stays null for a new item, so the transition check below always logs a creation, with a
        // null from-state.
        ItemStatus initItemStatus = null;
        if (StringUtils.isNotBlank(itemDTO.getItemCode())) {
            item = itemRepository.findByCode(itemDTO.getItemCode());
            if (item == null) {
                throw new VMSException("Invalid code");
            }
            // Rejects a changed item name, or a changed subcategory pair on an item that has both,
            // before anything is modified.
            validateExistingData(item, itemDTO);
            initItemStatus = item.getStatus();
        } else {
            item = new Item();
        }
        // The exact name decides the master. A new name starts a fresh master whose lists start
        // empty rather than null, because the streams and add calls below need them.
        ItemMaster itemMaster = itemMasterRepository.findByItemName(itemDTO.getItemName());

        if (itemMaster == null) {
            itemMaster = new ItemMaster();
            itemMaster.setItemName(itemDTO.getItemName());
            itemMaster.setSubcategoryList(new ArrayList<>(0));
            itemMaster.setItemList(new ArrayList<>(0));
        } else {
            // Blank master attributes in the payload are filled from the stored master before
            // validateExistingMaster compares them, so an omitted field is never read as a change.
            if (itemDTO.getExpenseNature() == null) {
                itemDTO.setExpenseNature(itemMaster.getExpenseNature());
            }
            if (itemDTO.getItemType() == null) {
                itemDTO.setItemType(itemMaster.getItemType());
            }
            if (itemDTO.getExpenseType() == null) {
                if (itemMaster.getExpenseComponent() != null) {
                    itemDTO.setExpenseType(itemMaster.getExpenseComponent().getName());
                } else {
                    itemDTO.setExpenseType(null);
                }
            }
            validateExistingMaster(itemMaster, itemDTO);
        }

        // An unknown expense type name aborts the whole upsert. A null type at this point leaves
        // the master without a component.
        if (itemDTO.getExpenseType() != null) {
            ExpenseComponent expenseComponent = expenseComponentService.getByName(itemDTO.getExpenseType());
            if (expenseComponent == null) {
                throw new VMSException("Invalid expense");
            }
            itemMaster.setExpenseComponent(expenseComponent);
        } else {
            itemMaster.setExpenseComponent(null);
        }

        // These setters overwrite attributes of the shared master, so editing one item changes the
        // type, nature and expense type reported for every sibling item.
        itemMaster.setItemType(itemDTO.getItemType());
        item.setHsnSac(itemDTO.getHsnSac());
        itemMaster.setExpenseNature(itemDTO.getExpenseNature());
        item.setGst(itemDTO.getGst());
        item.setTaxRecoverable(itemDTO.getTaxRecoverable());

        item.setItemMaster(itemMaster);

        // Collectors.toMap throws on a repeated key, so each value must appear at most once per
        // level within a master. The linking steps below keep this by reusing an existing entry
        // instead of adding a second one.
        Map<String, Subcategory> subcategory1 = itemMaster.getSubcategoryList().stream()
                .filter(subcategory -> CategoryLevel.SUBCATEGORY_1.equals(subcategory.getCategoryLevel()))
                .collect(Collectors.toMap(Subcategory::getValue, subcategory -> subcategory));
        Map<String, Subcategory> subcategory2 = itemMaster.getSubcategoryList().stream()
                .filter(subcategory -> CategoryLevel.SUBCATEGORY_2.equals(subcategory.getCategoryLevel()))
                .collect(Collectors.toMap(Subcategory::getValue, subcategory -> subcategory));

        // Duplicate checks apply only to creation. The first branch rejects when an item of this
        // master already has both values as its pair.
        if (StringUtils.isBlank(itemDTO.getItemCode())) {
            // Example: if level-1 value "A" and level-2 value "B" both exist, and some item
            // already has exactly A and B, creation fails. If A and B exist only on different
            // items, creation goes ahead. If either value is new, no duplicate check runs.
            if (subcategory1.containsKey(itemDTO.getSubCategory1()) && subcategory2
                    .containsKey(itemDTO.getSubCategory2()) && itemMaster.getItemList().stream().anyMatch(existingItem ->
                    existingItem.getSubcategory1() != null && existingItem.getSubcategory2() != null
                            && itemDTO.getSubCategory1().equals(existingItem.getSubcategory1().getValue())
                            && itemDTO.getSubCategory2().equals(existingItem.getSubcategory2().getValue()))) {
                throw new VMSException("Item already created");
            } else if (StringUtils.isBlank(itemDTO.getSubCategory1()) || StringUtils.isBlank(itemDTO.getSubCategory2())) {
                List<Item> itemList = itemMaster.getItemList();
                itemList.forEach(existingItem -> {
                    boolean subcategory1Matches = false, subcategory2Matches = false;
                    if (StringUtils.isBlank(itemDTO.getSubCategory1())) {
                        if (existingItem.getSubcategory1() == null) {
                            subcategory1Matches = true;
                        }
                    } else if (existingItem.getSubcategory1() != null && existingItem.getSubcategory1().getValue()
                            .equals(itemDTO.getSubCategory1())) {
                        subcategory1Matches = true;
                    }

                    if (StringUtils.isBlank(itemDTO.getSubCategory2())) {
                        if (existingItem.getSubcategory2() == null) {
                            subcategory2Matches = true;
                        }
                    } else if (existingItem.getSubcategory2() != null && existingItem.getSubcategory2().getValue()
                            .equals(itemDTO.getSubCategory2())) {
                        subcategory2Matches = true;
                    }

                    if (subcategory1Matches && subcategory2Matches) {
                        throw new VMSException("Item already created");
                    }
                });
            }
        }

        // Subcategories are linked only on creation, so an update keeps the item's existing links
        // whatever the payload says. A known value reuses its subcategory and adds the item to its
        // back-reference list. A new value builds a subcategory at the next sequence for its
        // level.
        if (StringUtils.isNotBlank(itemDTO.getSubCategory1()) && StringUtils.isBlank(itemDTO.getItemCode())) {
            if (subcategory1.containsKey(itemDTO.getSubCategory1())) {
                item.setSubcategory1(subcategory1.get(itemDTO.getSubCategory1()));
                subcategory1.get(itemDTO.getSubCategory1()).getSubcategory1().add(item);
            } else {
                // Example: with two level-1 values already on the master, getSequence gives this
                // new subcategory sequence 3.
                Subcategory itemSubcategory1 = Subcategory.builder()
                        .subcategory1(new ArrayList<>(Collections.singletonList(item)))
                        .itemMaster(itemMaster)
                        .sequenceNumber(getSequence(subcategory1))
                        .value(itemDTO.getSubCategory1())
                        .categoryLevel(CategoryLevel.SUBCATEGORY_1)
                        .build();
                item.setSubcategory1(itemSubcategory1);
                itemMaster.getSubcategoryList().add(itemSubcategory1);
            }
        }

        if (StringUtils.isNotBlank(itemDTO.getSubCategory2()) && StringUtils.isBlank(itemDTO.getItemCode())) {
            if (subcategory2.containsKey(itemDTO.getSubCategory2())) {
                item.setSubcategory2(subcategory2.get(itemDTO.getSubCategory2()));
                subcategory2.get(itemDTO.getSubCategory2()).getSubcategory2().add(item);
            } else {
                Subcategory itemSubcategory2 = Subcategory.builder()
                        .subcategory2(new ArrayList<>(Collections.singletonList(item)))
                        .itemMaster(itemMaster)
                        .sequenceNumber(getSequence(subcategory2))
                        .value(itemDTO.getSubCategory2())
                        .categoryLevel(CategoryLevel.SUBCATEGORY_2)
                        .build();
                item.setSubcategory2(itemSubcategory2);
                itemMaster.getSubcategoryList().add(itemSubcategory2);
            }
        }
        // Runs after the subcategories are set because createCode reads their sequence numbers. An
        // existing item keeps its code.
        if (StringUtils.isBlank(item.getCode())) {
            item.setCode(createCode(item));
        }
        // The status is recomputed from the editor's roles on every upsert, including updates, so
        // it can differ from the stored status.
        item.setStatus(getNextStatus());
        item.setDescription(itemDTO.getItemDescription());
        itemMaster.getItemList().add(item);

        final ItemStatus finalItemStatus = item.getStatus();
        // Only a change of status is logged. An edit that keeps the same status records no
        // transition.
        if (!finalItemStatus.equals(initItemStatus)) {
            EntityAction entityAction = EntityAction.builder()
                    .entityCode(item.getCode())
                    .entityType(EntityType.ITEM)
                    .fromStateCode(initItemStatus != null ? initItemStatus.name() : null)
                    .toStateCode(finalItemStatus.name())
                    .build();
            entityApprovalService.recordTransition(entityAction);
        }

        // The DTO is built from the saved entity, so it carries the generated code.
        return convert(itemRepository.save(item));
    }

    @Override
    @Transactional
    public ItemDTO view(String code) {
        Item item = itemRepository.findByCode(code);
        if (item == null) {
            throw new VMSException("Invalid code");
        }
        return convert(item);
    }

    @Override
    @Transactional
    public PaginatedResponse<ItemDTO> filter(ItemFilterRequestDTO itemFilterDTO, int page, int size) {
        // The count query runs first. A zero count returns an empty response without running the
        // page query.
        Long count = itemDao.getCount(itemFilterDTO);
        if (count == 0L) {
            return new PaginatedResponse<>();
        }
        List<ItemDTO> list = itemDao.getFilter(itemFilterDTO, page, size).stream()
                .map(this::convert)
                .collect(Collectors.toList());
        return new PaginatedResponse<>(list, count, page, size);
    }

    @Override
    @Transactional
    public byte[] download(ItemFilterRequestDTO itemFilterDTO) {
        // Pages of 10000 rows are fetched from page 1 until an empty page comes back, so the whole
        // filtered set is built in memory. Each row ends with a comma before its line break.
        int page = 1;
        int size = 10000;
        StringBuilder stringBuilder = new StringBuilder(0);
        // Values are joined with commas; a text value holding a comma, a quote or a line break is
        // quoted.
        stringBuilder.append(Constants.ITEM_DOWNLOAD_HEADER)
                .append("\n");
        while (true) {
            List<ItemDTO> itemDTOList = itemDao.getFilter(itemFilterDTO, page++, size).stream()
                    .map(this::convert)
                    .collect(Collectors.toList());
            if (CollectionUtils.isEmpty(itemDTOList)) {
                break;
            }
            itemDTOList.forEach(itemDTO -> {
                stringBuilder.append(toCsvValue(CommonUtils.getNonNull(itemDTO.getItemCode()))).append(",");
                stringBuilder.append(toCsvValue(CommonUtils.getNonNull(itemDTO.getItemName()))).append(",");
                // Enum columns use "-" when null and go through enumToTitleCase without CSV
                // quoting.
                stringBuilder.append(CommonUtils.enumToTitleCase(itemDTO.getItemType() != null ? itemDTO.getItemType()
                        .name() : "-")).append(",");
                stringBuilder.append(toCsvValue(CommonUtils.getNonNull(itemDTO.getItemDescription()))).append(",");
                stringBuilder.append(CommonUtils.enumToTitleCase(itemDTO.getItemStatus() != null ? itemDTO.getItemStatus()
                        .name() : "-")).append(",");
                stringBuilder.append(toCsvValue(CommonUtils.getNonNull(itemDTO.getHsnSac()))).append(",");
                stringBuilder.append(toCsvValue(CommonUtils.getNonNull(itemDTO.getSubCategory1()))).append(",");
                stringBuilder.append(toCsvValue(CommonUtils.getNonNull(itemDTO.getSubCategory2()))).append(",");
                stringBuilder.append(CommonUtils.enumToTitleCase(itemDTO.getExpenseNature() != null ? itemDTO.getExpenseNature()
                        .name() : "-")).append(",");
                // The expense type is title-cased first and then quoted if needed, so quoting
                // covers the final text.
                stringBuilder.append(toCsvValue(CommonUtils.enumToTitleCase(itemDTO.getExpenseType() != null ? itemDTO.getExpenseType() : "-"))).append(",");
                stringBuilder.append(itemDTO.getGst() != null ? itemDTO.getGst().toString() : "-").append(",");
                stringBuilder.append(itemDTO.getTaxRecoverable() != null ? itemDTO.getTaxRecoverable() : "-").append(",");
                stringBuilder.append("\n");
            });

        }

        // getBytes with no argument encodes in the platform default charset.
        return stringBuilder.toString().getBytes();
    }

    @Override
    public List<EntityActionLedgerDTO> getActionLogs(String code) {
        // The ledger is looked up by item code under the ITEM entity type.
        return entityApprovalService.getEntityLedger(code, EntityType.ITEM.name());
    }

    @Override
    @Transactional
    public List<ItemDTO> getItemByNameAndExpense(String name, String expenseType) {
        // The name is wrapped in % for a contains match. A null name becomes the text "null"
        // through string concatenation. Only APPROVED items are returned.
        String pattern = "%" + name + "%";
        return itemMasterRepository.findByItemCodeAndExpenseAndStatusIs(pattern, expenseType, ItemStatus.APPROVED)
                .stream()
                .map(this::convert)
                .collect(Collectors.toList());
    }

    @Override
    @Transactional
    public List<ItemDTO> getItemByName(String name) {
        String pattern = "%" + name + "%";
        // Any status is returned here, unlike the expense-filtered search above.
        return itemMasterRepository.findByItemNameLike(pattern)
                .stream()
                .map(this::convert)
                .collect(Collectors.toList());
    }

    @Override
    @Transactional
    public Map<String, List<ItemDTO>> getItemCategories(String name, String expenseType) {
        String pattern = "%" + name + "%";

        // Results are grouped by master name, so each key lists all the subcategory variants of
        // that master.
        return itemMasterRepository.findByItemCodeAndExpense(pattern, expenseType)
                .stream()
                .map(this::convert)
                .collect(Collectors.groupingBy(ItemDTO::getItemName));
    }

    @Override
    @Transactional
    public Map<String, List<ItemDTO>> getItemCategoriesWithoutExpense(String name) {
        String pattern = "%" + name + "%";

        return itemMasterRepository.findByItemNameLike(pattern)
                .stream()
                .map(this::convert)
                .collect(Collectors.groupingBy(ItemDTO::getItemName));
    }

    @Override
    @Transactional
    public void reject(String code) {
        // Sets the status to DELETED when the user holds the delete role named by the item's
        // current status, then logs the transition. There is no explicit save here; the change
        // relies on the entity loaded in this transaction being persisted at commit.
        Item item = itemRepository.findByCode(code);
        if (item == null) {
            throw new VMSException("Invalid item code");
        } else if (Objects.equals(ItemStatus.DELETED, item.getStatus())) {
            throw new VMSException("Cannot delete deleted item");
        } else {
            ItemStatus itemStatus = item.getStatus();
            String role = itemStatus.getDeleteRole();
            if (UserContext.current().getAccessRoleSet().contains(role)) {
                item.setStatus(ItemStatus.DELETED);
                EntityAction entityAction = EntityAction.builder()
                        .entityCode(item.getCode())
                        .entityType(EntityType.ITEM)
                        .fromStateCode(itemStatus.name())
                        .toStateCode(ItemStatus.DELETED.name())
                        .build();
                entityApprovalService.recordTransition(entityAction);
            } else {
                // Reached when the user lacks the delete role for the item's current status; fails
                // with 401.
                throw new VMSException(401, "Not authorized");
            }
        }
    }

    @Override
    @Transactional
    public Boolean validateItems(List<ItemDTO> itemDTOs) {
        // Every payload item must exist by code, be APPROVED, and match the stored name, both
        // subcategory values and tax recoverability. StringUtils.equals treats two nulls as equal.
        // An empty list gives true.
        List<String> codes = itemDTOs.stream().map(ItemDTO::getItemCode).collect(Collectors.toList());
        List<Item> items = itemRepository.findAllByCodeIn(new ArrayList<>(codes));
        Map<String, ItemDTO> existingItems = items.stream().collect(Collectors.toMap(Item::getCode, this::convert));
        // A holder is used because the lambda cannot assign a local variable. Once set to false,
        // the result stays false for the remaining items.
        AtomicReference<Boolean> isValid = new AtomicReference<>(true);
        itemDTOs.forEach(itemDTO -> {
            ItemDTO existingItem = existingItems.get(itemDTO.getItemCode());
            if (existingItem == null) {
                isValid.set(false);
            } else {
                if (!StringUtils.equals(itemDTO.getSubCategory1(), existingItem.getSubCategory1()) ||
                        !StringUtils.equals(itemDTO.getSubCategory2(), existingItem.getSubCategory2()) ||
                        !ItemStatus.APPROVED.equals(existingItem.getItemStatus()) ||
                        !StringUtils.equals(itemDTO.getItemName(), existingItem.getItemName()) ||
                        !Objects.equals(itemDTO.getTaxRecoverable(), existingItem.getTaxRecoverable())) {
                    isValid.set(false);
                }
            }
        });
        return isValid.get();
    }

    @Override
    @Transactional
    public List<ItemDTO> filter(List<String> itemCodes) {
        // Codes that are unknown or not APPROVED are left out, so the result can be shorter than
        // the input.
        return itemRepository.findByCodeInAndStatusIs(itemCodes, ItemStatus.APPROVED)
                .stream()
                .map(this::convert)
                .collect(Collectors.toList());
    }

    private void validatePayload(ItemDTO itemDTO) {
        // The required fields depend on the status this user would assign. APPROVED needs tax
        // recoverability, HSN/SAC, expense nature, item type and GST. PENDING_PROCUREMENT_APPROVAL
        // needs only tax recoverability, HSN/SAC and GST. Any other status needs none of them.
        ItemStatus status = getNextStatus();
        switch (status) {
            case APPROVED:
                if (itemDTO.getTaxRecoverable() == null
                        || StringUtils.isBlank(itemDTO.getHsnSac())
                        || itemDTO.getExpenseNature() == null
                        || itemDTO.getItemType() == null
                        || itemDTO.getGst() == null
                        ) {
                    throw new VMSException("All fields except description are mandatory");
                }
                break;
            case PENDING_PROCUREMENT_APPROVAL:
                if (itemDTO.getTaxRecoverable() == null
                        || StringUtils.isBlank(itemDTO.getHsnSac())
                        || itemDTO.getGst() == null) {
                    throw new VMSException("All fields except description are mandatory");
                }
                break;
            default:
        }
    }

    private void validateExistingData(Item item, ItemDTO itemDTO) {
        // The stored name must equal the payload name exactly, case included.
        if (!item.getItemMaster().getItemName().equals(itemDTO.getItemName())) {
            throw new VMSException("Item name cannot be changed");
        }
        // The check applies only when the stored item has both subcategories. An item with one or
        // none accepts any payload values, and those are not applied because linking runs only on
        // creation.
        if (item.getSubcategory1() != null
                && item.getSubcategory2() != null) {
            if (!StringUtils.equals(item.getSubcategory1().getValue(), itemDTO.getSubCategory1())
                    || !StringUtils.equals(item.getSubcategory2().getValue(), itemDTO.getSubCategory2())) {
                throw new VMSException("Trying to change subcategory");
            }
        }
    }

    private Long getSequence(Map<String, Subcategory> subcategoriesByValue) {
        // Example: a level holding values "A" and "B" gives 3, and an empty level gives 1.
        return CollectionUtils.isNotEmpty(subcategoriesByValue.values()) ? subcategoriesByValue.values().size() + 1L : 1L;
    }

    // Highest-order status whose role the current user holds
    private ItemStatus getNextStatus() {
        // Among the statuses whose role the user holds, the one with the largest order wins. Equal
        // orders compare as 0.
        ItemStatus itemStatus = Arrays.stream(ItemStatus.values())
                .filter(status -> UserContext.current().getAccessRoleSet().contains(status.getRole()))
                .max((left, right) -> {
                    if (left.getOrder() == right.getOrder()) {
                        return 0;
                    }
                    return left.getOrder() > right.getOrder() ? 1 : -1;
                })
                .orElse(null);
        // A user holding no status role is refused with 401. Both validatePayload and upsert
        // depend on this.
        if (itemStatus == null) {
            throw new VMSException(401, "Not authorized");
        } else return itemStatus;
    }

    private static String toCsvValue(String value) {
        // Quotes the value and doubles any inner quotes. Example: a"b,c becomes "a""b,c".
        return StringUtils.containsAny(value, ",\"\r\n") ? "\"" + value.replace("\"", "\"\"") + "\"" : value;
    }

    private String createCode(Item item) {
        // The key is the name's first three characters, or the whole of a shorter name. The sequence
        // is drawn in its own transaction, so it stays consumed even if the upsert later rolls back.
        String key = StringUtils.left(item.getItemMaster().getItemName(), 3);
        // The counter is kept per ITEM type and per name key. Example: for master "Desk", with
        // counter 7, subcategory1 sequence 2 and no subcategory2, the code is "Des007-2-0". %03d
        // pads to three digits, and larger numbers print in full.
        int sequence = sequenceService.getAndUpdateNextSequenceNewTransaction(VMSEntityType.ITEM, key);
        Long seq1 = item.getSubcategory1() != null ? item.getSubcategory1().getSequenceNumber() : 0L;
        Long seq2 = item.getSubcategory2() != null ? item.getSubcategory2().getSequenceNumber() : 0L;
        return String.format("%s%03d-%s-%s", key, sequence, seq1, seq2);
    }

    /**
     * Type, name, nature and expense type come from the master, so every item of one master
     * reports the same values for these.
     */
    private ItemDTO convert(Item item) {
        ItemMaster itemMaster = item.getItemMaster();
        return ItemDTO.builder()
                .itemType(itemMaster.getItemType())
                .itemName(itemMaster.getItemName())
                .itemCode(item.getCode())
                .itemStatus(item.getStatus())
                .itemDescription(item.getDescription())
                .hsnSac(item.getHsnSac())
                .subCategory1(item.getSubcategory1() != null ? item.getSubcategory1().getValue() : null)
                .subCategory2(item.getSubcategory2() != null ? item.getSubcategory2().getValue() : null)
                .expenseNature(itemMaster.getExpenseNature())
                .expenseType(itemMaster.getExpenseComponent() != null ? itemMaster.getExpenseComponent().getName() : null)
                .gst(item.getGst())
                .taxRecoverable(item.getTaxRecoverable())
                .build();
    }

    private void validateExistingMaster(ItemMaster itemMaster, ItemDTO itemDTO) {
        // Users holding the APPROVED role skip this check. Other users may not change a master's
        // expense nature, expense type or item type once set. Since blanks were filled from the
        // master, only an explicitly different value fails, and the message lists the stored
        // values.
        if (!UserContext.current().getAccessRoleSet().contains(ItemStatus.APPROVED.getRole())) {
            String errorMessage = "Item " + itemDTO.getItemName() + " has ";
            boolean showError = false;
            if (itemMaster.getExpenseNature() != null) {
                if (!itemDTO.getExpenseNature().equals(itemMaster.getExpenseNature())) {
                    errorMessage += " Expense Nature -> " + itemMaster.getExpenseNature();
                    showError = true;
                }
            }

            if (itemMaster.getExpenseComponent() != null) {
                if (!itemDTO.getExpenseType().equals(itemMaster.getExpenseComponent().getName())) {
                    errorMessage += " Expense Type -> " + itemMaster.getExpenseComponent().getName();
                    showError = true;
                }
            }

            if (itemMaster.getItemType() != null) {
                if (!itemDTO.getItemType().equals(itemMaster.getItemType())) {
                    errorMessage += " Item Type -> " + itemMaster.getItemType();
                    showError = true;
                }
            }
            if (showError) {
                throw new VMSException(errorMessage);
            }
        }
    }
}
